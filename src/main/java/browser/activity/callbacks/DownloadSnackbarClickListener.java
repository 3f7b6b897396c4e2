/*
 * Opens the Downloads screen from the receiver's activity when the download message's button is
 * clicked.
 */
package browser.activity.callbacks;

import android.content.Intent;
import android.view.View;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.download.DownloadActivity;

/**
 * OK on the download-finished message opens the Downloads screen.
 */
public class DownloadSnackbarClickListener implements View.OnClickListener {
    /**
     * The receiver whose activity field starts the screen.
     */
    public final DownloadReceiver receiver;

    public DownloadSnackbarClickListener(DownloadReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        // The explicit intent is built from the activity that BrowserActivity.getActivity returns
        // for the receiver's activity.
        receiver.activity.startActivity(
                new Intent(BrowserActivity.getActivity(receiver.activity), DownloadActivity.class));
    }
}
