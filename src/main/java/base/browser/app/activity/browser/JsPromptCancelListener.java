/*
 * Dialog button handler that answers a page's JavaScript prompt by cancelling its JsPromptResult.
 */
package base.browser.app.activity.browser;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.draneren.browser.activity.browser.BrowserActivity;

/**
 * Cancel on a page's prompt: the page gets null.
 */
public class JsPromptCancelListener implements DialogInterface.OnClickListener {
    public final JsPromptResult result;

    public JsPromptCancelListener(BrowserActivity activity, JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The WebView waits on the result, so the dialog must answer it once for the page's script
        // to go on.
        result.cancel();
    }
}
