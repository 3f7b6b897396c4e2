/*
 * Applies updates from DownloadHelper to the matching download row. It ignores reference -1, finds
 * the row by download id, and replaces the item only when a row is found and the new info is not
 * null, so updates for ids not in the list are dropped.
 */
package app.download.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import app.download.manager.DownloadHelper;
import app.download.manager.DownloadInfo;

import com.draneren.browser.activity.download.DownloadActivity;

public class DownloadUpdateListener implements DownloadHelper.DownloadListener2 {

	public final DownloadActivity activity;

	public DownloadUpdateListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemUpdated(long reference, DownloadInfo item) {
		if (reference != -1L) {
			final int position = DownloadActivity.findPositionById(activity, reference);
			if (position != RecyclerView.NO_POSITION && item != null) {
				DownloadActivity.getAdapter(activity).setItem(position, item);
			}
		}
	}
}
