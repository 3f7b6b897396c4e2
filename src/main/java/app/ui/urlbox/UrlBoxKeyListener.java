/*
 * When Enter is released in the URL input, calls UrlBoxActivity.openBrowserFor and then hides the
 * keyboard from that input.
 */
package app.ui.urlbox;

import android.view.KeyEvent;
import android.view.View;

import app.common.utils.ViewUtils;

import com.draneren.browser.activity.urlbox.UrlBoxActivity;

public class UrlBoxKeyListener implements View.OnKeyListener {
    public final UrlBoxActivity activity;

    public UrlBoxKeyListener(UrlBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            UrlBoxActivity.openBrowserFor(activity);
            ViewUtils.hideKeyboard(UrlBoxActivity.urlInputOf(activity));
        }
        // Consumes both the press and the release of Enter, so the view's default Enter handling
        // never runs; every other key is passed on.
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
