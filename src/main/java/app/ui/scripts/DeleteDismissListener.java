/*
 * Runs whenever the delete confirmation dialog is dismissed, whether by OK, cancel or back, and
 * ends the selector's action mode through the callback's activity.
 */
package app.ui.scripts;

import android.content.DialogInterface;

import com.draneren.browser.activity.scripts.ScriptActivity;

public class DeleteDismissListener implements DialogInterface.OnDismissListener {
    public final ScriptActionCallback outer;

    public DeleteDismissListener(ScriptActionCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ScriptActivity.getSelector(outer.activity).finishActionMode();
    }
}
