/*
 * Handles taps on download rows. While the selector's action mode is active, a tap toggles that
 * row's selection. Otherwise the tap opens the file, but only when the download finished
 * successfully and has a non-empty path, so taps on rows in any other status do nothing. A long
 * press starts action mode and selects the row unless the mode is already active.
 */
package app.download.callbacks;

import android.app.DownloadManager;
import android.text.TextUtils;
import android.view.View;


import app.download.manager.DownloadInfo;

import com.draneren.browser.activity.download.DownloadActivity;
import com.draneren.browser.common.adapter.UListAdapter;

public class DownloadItemListener extends UListAdapter.ItemListener {

	public final DownloadActivity activity;

	public DownloadItemListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View itemView, int adapterPosition) {
		if (DownloadActivity.getSelector(activity).isActive()) {
			DownloadActivity.getSelector(activity).toggleSelection(adapterPosition);
			// The row is redrawn so bindItem picks up its new selected state.
			DownloadActivity.getAdapter(activity).notifyItemChanged(adapterPosition);
		} else {
			final DownloadInfo info = (DownloadInfo) DownloadActivity.getAdapter(activity).getItem(adapterPosition);
			final boolean isRowCompleted = info.status == DownloadManager.STATUS_SUCCESSFUL;
			final String path = info.filePath;
			if (isRowCompleted && !TextUtils.isEmpty(path)) {
				DownloadActivity.openFileFor(activity, path);
			}
		}
	}

	@Override
	public void onItemLongClick(View itemView, int adapterPosition) {
		// While action mode is active a long press does nothing, so it never deselects a row.
		if (!DownloadActivity.getSelector(activity).isActive()) {
			DownloadActivity.getSelector(activity).startActionMode(activity);
			DownloadActivity.getSelector(activity).toggleSelection(adapterPosition);
			DownloadActivity.getAdapter(activity).notifyItemChanged(adapterPosition);
		}
	}
}
