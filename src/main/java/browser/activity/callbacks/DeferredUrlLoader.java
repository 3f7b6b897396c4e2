package browser.activity.callbacks;

import com.draneren.browser.activity.browser.BrowserActivity;

/**
 * Opens url in a tab via addTab(true, url) when run, so callers can post it for later.
 */
public class DeferredUrlLoader implements Runnable {
    public final BrowserActivity activity;
    public final String url;

    public DeferredUrlLoader(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        BrowserActivity.getTabManager(activity).addTab(true, url);
    }
}
