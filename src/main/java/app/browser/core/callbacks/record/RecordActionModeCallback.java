/*
 * Supplies the contextual toolbar for multi-select in the record list. It sets up the menu, sends
 * each menu item to a static helper on RecordFragment, and puts the fragment back in selection
 * mode 0 when the mode ends. Delete does not act at once. It opens a confirmation dialog whose OK
 * button goes to RecordDeleteListener and whose dismissal goes to RecordMenuDismissListener, so
 * selection mode is cleared whether the user confirms or cancels.
 */
package app.browser.core.callbacks.record;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import com.draneren.browser.R;
import com.draneren.browser.activity.record.RecordFragment;
import com.draneren.browser.common.callback.ActionModeCallback;

/**
 * 浏览历史的 ActionMode 上下文工具栏
 */
public class RecordActionModeCallback extends ActionModeCallback {

    /**
     * The fragment whose selection state every handler reads and changes; the dialog listeners
     * reach it through this field.
     */
    public final RecordFragment fragment;
    public RecordActionModeCallback(RecordFragment fragment, int menuRes) {
        super(menuRes);
        this.fragment = fragment;
    }

    @Override
    public void populateMenu(Menu menu) {
        // Only bookmarks can be shown on the home page; history rows are not bookmarks.
        menu.findItem(R.id.action_mark_read).setVisible(fragment.isBookmark);
    }

    @Override
    public void finishActionMode(ActionMode mode) {
        // Mode 0 is the state in which RecordListAdapter draws no highlight and RecordItemListener
        // opens pages on tap.
        RecordFragment.setSelectionMode(fragment, 0);
    }

    @Override
    public boolean handleMenuItem(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The count is read before the dialog is built so the plural message agrees with
                // it; 3 selected passes 3 as both the quantity and the format argument.
                final int selectionCount = RecordFragment.getSelectedPositions(fragment).size();

                final AlertDialog.Builder builder = new AlertDialog.Builder(RecordFragment.getHostContext(fragment));
                builder.setTitle(fragment.getString(R.string.menu_delete));
                builder.setMessage(RecordFragment.getHostContext(fragment).getResources().getQuantityString(R.plurals.confirm_delete, selectionCount, selectionCount));
                builder.setPositiveButton(android.R.string.ok, new RecordDeleteListener(RecordActionModeCallback.this));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setOnDismissListener(new RecordMenuDismissListener(RecordActionModeCallback.this));
                builder.show();
                break;
            case R.id.action_edit:
                RecordFragment.showEditDialog(fragment);
                break;
            case R.id.action_copy_url:
                RecordFragment.copyUrl(fragment);
                break;
            case R.id.action_mark_read:
                RecordFragment.pinSelected(fragment);
                break;
            default:
                // Unknown item ids return false so the action mode treats them as not handled.
                return false;
        }
        return true;
    }
}
