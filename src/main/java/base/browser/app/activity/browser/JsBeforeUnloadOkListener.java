/*
 * Dialog button handler that answers a page's leave request by cancelling its JsResult.
 */
package base.browser.app.activity.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.draneren.browser.activity.browser.BrowserActivity;

/**
 * "Stay" on a page's leave request: the navigation is cancelled.
 */
public class JsBeforeUnloadOkListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsBeforeUnloadOkListener(BrowserActivity activity, JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling the beforeunload result keeps the page and stops the pending navigation.
        result.cancel();
    }
}
