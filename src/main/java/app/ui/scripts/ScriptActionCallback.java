/*
 * Callbacks for the script list's multi-select mode, all working on the activity's selector and
 * adapter. The delete menu item opens a confirmation dialog: OK runs DeleteConfirmListener and any
 * dismissal runs DeleteDismissListener, which ends action mode. The action bar title follows each
 * change in the selection count, and clearing the selection redraws the rows that were selected.
 */
package app.ui.scripts;

import androidx.appcompat.app.AlertDialog;

import com.draneren.browser.R;
import com.draneren.browser.activity.scripts.ScriptActivity;

import app.selection.MultiSelector;

public class ScriptActionCallback implements MultiSelector.SelectionCallbacks {
    public final ScriptActivity activity;

    public ScriptActionCallback(ScriptActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int id) {
        if (id == R.id.delete) {
            // The count both chooses the plural form and fills it in; for example, 3 selected rows
            // gives the plural message formatted with 3.
            int numSelected = ScriptActivity.getSelector(activity).selectedIds.size();
            AlertDialog.Builder builder = new AlertDialog.Builder(ScriptActivity.getContext(activity));
            builder.setTitle(activity.getString(R.string.menu_delete));
            builder.setMessage(ScriptActivity.getContext(activity).getResources().getQuantityString(R.plurals.confirm_delete, numSelected, numSelected));
            builder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(ScriptActionCallback.this));
            // Cancel needs no click handler because the dismiss listener set below still ends
            // action mode.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setOnDismissListener(new DeleteDismissListener(ScriptActionCallback.this));
            builder.show();
        }
        return false;
    }

    @Override
    public void onSelectionChanged(int count) {
        // The title is just the count as text, so 2 selected rows show "2". actionMode is
        // dereferenced directly, so this expects action mode to be running.
        ScriptActivity.getSelector(activity).actionMode.setTitle(String.valueOf(count));
    }

    @Override
    public void onClearSelection() {
        for (int pos : ScriptActivity.getSelector(activity).getSelectedIds()) {
            ScriptActivity.getAdapter(activity).notifyItemChanged(pos);
        }
    }

    @Override
    public int getMenuId() {
        return R.menu.scripts;
    }
}
