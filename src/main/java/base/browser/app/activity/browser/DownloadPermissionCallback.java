/*
 * Holds one download's file name, address and flag until the storage permission result arrives.
 * When access is granted, the download is handed to the DownloadHelper queue with those three
 * values.
 */
package base.browser.app.activity.browser;

import com.draneren.browser.activity.browser.BrowserActivity;

import app.download.manager.DownloadHelper;
import browser.activity.callbacks.StoragePermissionListener;

/**
 * Queues the download once storage may be written; a refusal shows the storage message.
 */
public class DownloadPermissionCallback extends StoragePermissionListener {
    /**
     * The three fields keep the request until onGranted runs.
     */
    public final String fileName;
    public final String url;
    public final boolean addToKnown;

    public DownloadPermissionCallback(BrowserActivity activity, String fileName, String url, boolean addToKnown) {
        super(activity);
        this.fileName = fileName;
        this.url = url;
        this.addToKnown = addToKnown;
    }

    /**
     * addToKnown lists the download in the Downloads screen.
     */
    @Override
    public void onGranted() {
        // activity comes from StoragePermissionListener, set through the super constructor.
        DownloadHelper.getInstance(activity).enqueue(url, fileName, addToKnown);
    }
}
