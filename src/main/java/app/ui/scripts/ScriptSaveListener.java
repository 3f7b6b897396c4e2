/*
 * OK-button handler for the pattern edit dialog in EditScriptActivity. It turns the input text
 * into an add, update or remove on the activity's adapter, depending on whether the dialog was
 * opened for a new entry and whether the text is empty.
 */
package app.ui.scripts;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.draneren.browser.activity.scripts.EditScriptActivity;

public class ScriptSaveListener implements DialogInterface.OnClickListener {
    public final EditScriptActivity activity;
    public final TextInputEditText input;
    /**
     * Index of the item being edited; it is not used when isNew is true.
     */
    public final int position;
    public final boolean isNew;

    public ScriptSaveListener(EditScriptActivity activity, TextInputEditText input, int position, boolean isNew) {
        this.activity = activity;
        this.input = input;
        this.position = position;
        this.isNew = isNew;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Editable editable = input.getText();
        // A null Editable is handled like empty text.
        String name = null;
        if (editable != null) {
            name = editable.toString();
        }
        // An empty name removes an existing entry instead of saving it; a new one adds nothing
        if (TextUtils.isEmpty(name)) {
            if (!isNew) {
                EditScriptActivity.getAdapter(activity).removeAt(position);
            }
        } else {
            // Only null or zero-length text counts as empty, so whitespace-only text such as " "
            // is saved as given.
            if (isNew) {
                EditScriptActivity.getAdapter(activity).appendItem(name);
            } else {
                // Replaces the item at the captured position rather than adding a second one.
                EditScriptActivity.getAdapter(activity).updateItem(position, name);
            }
        }
    }
}
