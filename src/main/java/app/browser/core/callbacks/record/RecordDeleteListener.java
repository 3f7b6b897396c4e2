/*
 * Runs when OK is pressed in the delete confirmation and removes the selected records through
 * RecordFragment, reaching the fragment via the owning action-mode callback.
 */
package app.browser.core.callbacks.record;

import android.content.DialogInterface;

import com.draneren.browser.activity.record.RecordFragment;

public class RecordDeleteListener implements DialogInterface.OnClickListener {
    public final RecordActionModeCallback owner;

    public RecordDeleteListener(RecordActionModeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RecordFragment.deleteSelected(owner.fragment);
    }

}
