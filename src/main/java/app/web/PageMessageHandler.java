package app.web;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards page info from the message data to the tab's callbacks, along with the tab's scroll
 * position.
 */
public class PageMessageHandler extends Handler {

    public int[] scrollPosition = new int[]{0, 0};

    public interface MessageListener {}

    public MessageListener listener;

    public PageMessageHandler(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The listener must be a TabMessageListener. Missing data keys are read as empty strings.
        if (listener == null) return;
        String title = msg.getData().getString("title", "");
        String url = msg.getData().getString("url", "");
        String src = msg.getData().getString("src", "");
        WebTab webTab = ((TabMessageListener) listener).tab;
        WebCallbacks callbacks = webTab.config.callbacks;
        if (callbacks != null) {
            // The scroll position is reported before the page info.
            callbacks.onScrollChanged(scrollPosition[0], scrollPosition[1]);
            callbacks.onPageInfoReceived(title, url, src);
        }
    }

}
