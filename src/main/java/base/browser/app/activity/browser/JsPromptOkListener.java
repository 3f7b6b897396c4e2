/*
 * Dialog button handler that returns the prompt field's text to the page through its
 * JsPromptResult.
 */
package base.browser.app.activity.browser;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.google.android.material.textfield.TextInputEditText;

/**
 * OK on a page's prompt: the page gets the typed text.
 */
public class JsPromptOkListener implements DialogInterface.OnClickListener {
    /**
     * The dialog's text field, read only when OK is clicked.
     */
    public final TextInputEditText input;
    public final JsPromptResult result;

    public JsPromptOkListener(BrowserActivity activity, TextInputEditText input, JsPromptResult result) {
        this.input = input;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read at click time, so it is what the user last typed; an empty field gives
        // "".
        result.confirm(String.valueOf(input.getText()));
    }
}
