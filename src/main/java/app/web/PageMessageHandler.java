package app.web;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards page info from the message data to the tab's callbacks, along with the point where the
 * tab was long-pressed.
 */
public class PageMessageHandler extends Handler {

    public int[] touchPoint = new int[]{0, 0};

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
        WebCallbacks callbacks = webTab.pageHandler.callbacks;
        if (callbacks != null) {
            // The touch point is reported before the page info.
            callbacks.onLongPress(touchPoint[0], touchPoint[1]);
            callbacks.onPageInfoReceived(title, url, src);
        }
    }

}
