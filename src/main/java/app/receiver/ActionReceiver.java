package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import browser.activity.callbacks.DownloadReceiver;

/**
 * Forwards each received broadcast's action to the listener. The listener must be a
 * DownloadReceiver, because it is cast to one.
 */
public class ActionReceiver extends BroadcastReceiver {

    public ActionListener listener;

    public ActionReceiver(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored while there is no listener or no intent.
        if (listener != null && intent != null) {
            String pressedButton = intent.getAction();
            ((DownloadReceiver) listener).onAction(pressedButton);
        }
    }

    public interface ActionListener {
        void onAction(String action);
    }
}
