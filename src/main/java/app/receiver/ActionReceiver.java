/*
 * Hands the action string of each broadcast to an ActionListener, and drops the broadcast while no
 * listener is set or the intent is null.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards each received broadcast's action to the listener.
 */
public class ActionReceiver extends BroadcastReceiver {

    public ActionListener listener;

    public ActionReceiver(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && intent != null) {
            // The action is null when the intent carries none.
            listener.onAction(intent.getAction());
        }
    }

    public interface ActionListener {
        void onAction(String action);
    }
}
