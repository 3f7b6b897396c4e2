/*
 * OK-button handler for the script delete confirmation. On click it reads the selected ids from
 * the activity's selector and passes them to ScriptActivity.deleteScriptsAt, reaching the activity
 * through the owning ScriptActionCallback; it ignores the dialog and button arguments.
 */
package app.ui.scripts;

import android.content.DialogInterface;

import com.draneren.browser.activity.scripts.ScriptActivity;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ScriptActionCallback outer;

    public DeleteConfirmListener(ScriptActionCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScriptActivity.deleteScriptsAt(outer.activity, ScriptActivity.getSelector(outer.activity).getSelectedIds());
    }
}
