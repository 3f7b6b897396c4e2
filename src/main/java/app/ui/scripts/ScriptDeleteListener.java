/*
 * Dialog button handler in EditScriptActivity that removes the adapter item at the position
 * captured when the listener was built.
 */
package app.ui.scripts;

import android.content.DialogInterface;

import com.draneren.browser.activity.scripts.EditScriptActivity;

public class ScriptDeleteListener implements DialogInterface.OnClickListener {
    public final EditScriptActivity activity;
    /**
     * Fixed at construction, so if the list changes before the click, the item now at this index
     * is the one removed.
     */
    public final int position;

    public ScriptDeleteListener(EditScriptActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditScriptActivity.getAdapter(activity).removeAt(position);
    }
}
