/*
 * Reacts to download broadcast actions passed in as strings. On a finished download it shows a
 * long snackbar with an OK action handled by DownloadSnackbarClickListener. On a clicked download
 * notification it opens the download screen.
 */
package browser.activity.callbacks;

import android.app.DownloadManager;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.draneren.browser.R;
import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.download.DownloadActivity;

import app.receiver.ActionReceiver;

/**
 * 处理浏览器下载任务发来的消息
 */
public class DownloadReceiver implements ActionReceiver.ActionListener {
    public final BrowserActivity activity;
    public DownloadReceiver(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String message) {
        Log.d("Gotten", message);
        // An empty or null message is dropped after logging, and any action other than the two
        // below is ignored as well.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(message)) {
            // The snackbar is anchored to the pager view, and its OK listener is given this
            // receiver.
            Snackbar.make(activity.findViewById(R.id.pager), R.string.toast_file_download, Snackbar.LENGTH_LONG)
                    .setAction(
                            android.R.string.ok,
                            new DownloadSnackbarClickListener(this))
                    .show();

        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(message)) {
            // 拉起下载界面
            activity.startActivity(
                    new Intent(BrowserActivity.getActivity(activity), DownloadActivity.class));
        }

    }
}
