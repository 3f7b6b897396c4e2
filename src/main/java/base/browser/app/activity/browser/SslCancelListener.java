/*
 * Dialog button handler that answers a page's certificate error by cancelling its SslErrorHandler.
 */
package base.browser.app.activity.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.draneren.browser.activity.browser.BrowserActivity;

/**
 * Cancel on the certificate warning: the page does not load.
 */
public class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslCancelListener(BrowserActivity activity, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The load waits on the handler, so the dialog must answer it once.
        handler.cancel();
    }
}
