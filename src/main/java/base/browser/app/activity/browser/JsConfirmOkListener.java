/*
 * Dialog button handler that answers a page's JavaScript confirm by confirming its JsResult.
 */
package base.browser.app.activity.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.draneren.browser.activity.browser.BrowserActivity;

/**
 * OK on a page's confirm: the page gets true.
 */
public class JsConfirmOkListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsConfirmOkListener(BrowserActivity activity, JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The WebView waits on the result, so the dialog must answer it once for the page's script
        // to go on.
        result.confirm();
    }
}
