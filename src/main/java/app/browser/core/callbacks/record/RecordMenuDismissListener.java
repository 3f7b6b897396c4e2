/*
 * Closing the delete confirmation by any route, OK included, returns the fragment to selection
 * mode 0 and ends multi-select after either a delete or a cancel.
 */
package app.browser.core.callbacks.record;

import android.content.DialogInterface;

import com.draneren.browser.activity.record.RecordFragment;

public class RecordMenuDismissListener implements DialogInterface.OnDismissListener {
    public final RecordActionModeCallback owner;

    public RecordMenuDismissListener(RecordActionModeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RecordFragment.setSelectionMode(owner.fragment, 0);
    }
}
