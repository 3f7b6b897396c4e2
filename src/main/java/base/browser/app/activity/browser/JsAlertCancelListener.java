/*
 * Dialog button handler that answers a page's JavaScript dialog by cancelling its JsResult.
 */
package base.browser.app.activity.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.draneren.browser.activity.browser.BrowserActivity;

/**
 * Cancel on a page's alert or confirm: the page goes on, and a confirm gets false.
 */
public class JsAlertCancelListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsAlertCancelListener(BrowserActivity activity, JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The WebView waits on the result, so the dialog must answer it once for the page's script
        // to go on.
        result.cancel();
    }
}
