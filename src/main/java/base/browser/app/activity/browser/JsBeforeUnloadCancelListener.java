/*
 * Dialog button handler that answers a page's leave request by confirming its JsResult.
 */
package base.browser.app.activity.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.draneren.browser.activity.browser.BrowserActivity;

/**
 * "Leave" on a page's leave request: the navigation goes on.
 */
public class JsBeforeUnloadCancelListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsBeforeUnloadCancelListener(BrowserActivity activity, JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirming the beforeunload result lets the pending navigation go ahead.
        result.confirm();
    }
}
