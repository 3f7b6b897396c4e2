/*
 * Dialog list handler that stores the picked user agent and applies it to the browser's pages. The
 * preference is written first, the agent string is read back into PageState, and then the tab
 * manager's state is reset.
 */
package base.browser.app.activity.browser;

import android.content.DialogInterface;

import com.draneren.browser.activity.browser.BrowserActivity;

import app.settings.AppPreferences;
import app.web.PageState;

/**
 * Stores the chosen user agent and applies it to the open tabs.
 */
public class UserAgentChoiceListener implements DialogInterface.OnClickListener {
    public final BrowserActivity activity;

    public UserAgentChoiceListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences prefs = BrowserActivity.getPrefs(activity);
        // which is the clicked row's index, stored as the user agent type.
        prefs.setUserAgentType(which);
        // Read after the write, so getUserAgent returns the string for the type just stored.
        PageState.getInstance().setUserAgent(prefs.getUserAgent());
        BrowserActivity.getTabManager(activity).resetState();
        // A click in a choice list does not close the dialog, so it is dismissed here.
        dialog.dismiss();
    }
}
