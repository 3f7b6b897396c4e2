package app.download.callbacks;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.widget.CheckBox;

import app.download.manager.DownloadInfo;

import com.draneren.browser.activity.download.DownloadActivity;

/**
 * Runs when OK is pressed in the delete dialog. The check box state is read at click time, not
 * when the dialog opens.
 */
public class DownloadDeleteListener implements DialogInterface.OnClickListener {

	public final DownloadMenuCallback owner;
	public final CheckBox checkBox;

	public DownloadDeleteListener(DownloadMenuCallback owner, CheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final boolean deleteFile = checkBox.isChecked();
		final int[] selectedIds = DownloadActivity.getSelector(owner.activity).getSelectedIds();
		// Walks from the last entry to the first. Removing a row shifts only later rows, so
		// earlier ids stay valid when they are in ascending order.
		for (int i = selectedIds.length; --i >= 0; ) {
			final int id = selectedIds[i];
			final DownloadInfo info = (DownloadInfo) DownloadActivity.getAdapter(owner.activity).getItem(id);
			if (info != null) {
				// The download record is removed for any unfinished download, and for a finished
				// one only when the box is checked. The row is removed either way.
				final boolean isRowCompleted = info.status == DownloadManager.STATUS_SUCCESSFUL;
				// Delete record.
				if (!isRowCompleted || deleteFile) {
					DownloadActivity.getDownloadHelper(owner.activity).remove(info.id);
				}
				// Delete UI item.
				DownloadActivity.getAdapter(owner.activity).removeAt(id);
			}
		}
	}
}
