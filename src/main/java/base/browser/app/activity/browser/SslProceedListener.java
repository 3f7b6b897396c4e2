/*
 * Dialog button handler that answers a page's certificate error by telling its SslErrorHandler to
 * proceed.
 */
package base.browser.app.activity.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.draneren.browser.activity.browser.BrowserActivity;

/**
 * OK on the certificate warning: the page loads anyway.
 */
public class SslProceedListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslProceedListener(BrowserActivity activity, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The load waits on the handler, so the dialog must answer it once.
        handler.proceed();
    }
}
