/*
 * Back button handler for the URL box screen: it hides the soft keyboard from the URL input and
 * then lets the activity handle back as usual.
 */
package app.ui.urlbox;

import android.view.View;

import app.common.utils.ViewUtils;

import com.draneren.browser.activity.urlbox.UrlBoxActivity;

public class UrlBoxBackListener implements View.OnClickListener {
    public final UrlBoxActivity activity;

    public UrlBoxBackListener(UrlBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.hideKeyboard(UrlBoxActivity.urlInputOf(activity));
        activity.onBackPressed();
    }
}
