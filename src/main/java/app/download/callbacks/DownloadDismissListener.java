/*
 * Ends the download list's action mode when the delete confirmation closes, so selection ends
 * whether the user confirmed or cancelled.
 */
package app.download.callbacks;

import android.content.DialogInterface;

import com.draneren.browser.activity.download.DownloadActivity;

public class DownloadDismissListener implements DialogInterface.OnDismissListener {

	public final DownloadMenuCallback owner;

	public DownloadDismissListener(DownloadMenuCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		DownloadActivity.getSelector(owner.activity).finishActionMode();
	}
}
