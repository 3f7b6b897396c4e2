/*
 * Implements the selector's callbacks for the download list's action mode. These supply the menu,
 * show the selection count as the title, redraw rows when selection clears, and dispatch menu
 * items. Delete builds a confirmation dialog with a checkbox for DownloadDeleteListener and lets
 * the dialog's DownloadDismissListener end action mode. Copy URL and restart act on the single
 * selected position and then end action mode directly.
 */
package app.download.callbacks;

import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import app.common.utils.ViewUtils;
import app.download.manager.DownloadInfo;
import app.selection.MultiSelector;

import com.google.android.material.snackbar.Snackbar;
import com.draneren.browser.R;
import com.draneren.browser.activity.download.DownloadActivity;

/**
 * Handles the action mode of the download list.
 */
public class DownloadMenuCallback implements MultiSelector.SelectionCallbacks {

    public final DownloadActivity activity;

    public DownloadMenuCallback(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMenuId() {
        return R.menu.download_actionmenu;
    }

    @Override
    public void onSelectionChanged(int selection) {
        // The title is the bare selection count, such as "3".
        DownloadActivity.getSelector(activity).actionMode.setTitle(String.valueOf(selection));

        // Shows group_single_selection only when exactly one item is selected, so a count of 2
        // hides it.
        DownloadActivity.getSelector(activity).actionMode.getMenu().setGroupVisible(R.id.group_single_selection, selection == 1);
    }

    @Override
    public void onClearSelection() {
        // Each still-selected position is redrawn so bindItem removes its highlight.
        for (int id : DownloadActivity.getSelector(activity).getSelectedIds()) {
            DownloadActivity.getAdapter(activity).notifyItemChanged(id);
        }
    }

    @Override
    public boolean onMenuItemClick(int itemId) {
        switch (itemId) {
            case R.id.action_delete:
                // The count comes from selectedIds and serves as both the plural quantity and the
                // message argument.
                final int selectionCount = DownloadActivity.getSelector(activity).selectedIds.size();

                final CheckBox check = new CheckBox(DownloadActivity.getContext(activity));
                check.setText(R.string.download_cnfrm_delete_file);
                // Unchecked by default, so DownloadDeleteListener keeps the record of a finished
                // download unless the user opts in.
                check.setChecked(false);

                final FrameLayout container = new FrameLayout(DownloadActivity.getContext(activity));
                final int padding = ViewUtils.dpToPx(DownloadActivity.getContext(activity), 20.0f);
                // Sides get the full padding of 20dp converted to pixels; top and bottom get half
                // of it, using integer division.
                container.setPadding(padding, padding / 2, padding, padding / 2);
                container.addView(check);

                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.getContext(activity));
                builder.setTitle(activity.getString(R.string.menu_delete));
                builder.setMessage(DownloadActivity.getContext(activity).getResources().getQuantityString(R.plurals.confirm_delete, selectionCount, selectionCount));
                builder.setView(container);
                builder.setPositiveButton(android.R.string.ok, new DownloadDeleteListener(this, check));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setOnDismissListener(new DownloadDismissListener(this));
                builder.show();
                // Returns without finishing action mode, so the selection lasts while the dialog
                // is up and DownloadDeleteListener can still read the selected ids.
                // DownloadDismissListener ends the mode once the dialog closes.
                return false;
            case R.id.action_copy_url:
                // The single selected id is used directly as an adapter position.
                final int position = DownloadActivity.getSelector(activity).getSingleSelectedId();
                final String url = ((DownloadInfo) DownloadActivity.getAdapter(activity).getItem(position)).uri;
                ViewUtils.copyToClipboard(DownloadActivity.getContext(activity), url);
                Snackbar.make(DownloadActivity.getRecyclerView(activity), R.string.text_copy_clip, Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.action_download_prop:
                final int index = DownloadActivity.getSelector(activity).getSingleSelectedId();
                // Restarting gives -1 when no new download was made. Otherwise the old row is
                // dropped and the new download goes to the top.
                final long newId = DownloadActivity.getDownloadHelper(activity).enqueue((DownloadInfo) DownloadActivity.getAdapter(activity).getItem(index));
                if (newId != -1L) {
                    DownloadActivity.getAdapter(activity).removeAt(index);
                    // The new row's info is looked up by the id that enqueue returned.
                    DownloadActivity.getAdapter(activity).insertItem(0, DownloadActivity.getDownloadHelper(activity).queryInfo(newId));
                }
                break;
            default:
                return false;
        }
        // Only copy URL and restart reach this point; they end action mode here after acting.
        DownloadActivity.getSelector(activity).finishActionMode();
        return false;
    }
}
