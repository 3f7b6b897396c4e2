/*
 * Turns taps and swipes on the toolbar into browser actions: opening the URL entry screen, going
 * back or going forward.
 */
package browser.activity.callbacks;

import android.content.Intent;

import com.draneren.browser.R;
import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.urlbox.UrlBoxActivity;

import app.swipe.SwipeTouchListener;

public class ToolbarMenuListener extends SwipeTouchListener.SwipeCallback {
    public final BrowserActivity activity;

    public ToolbarMenuListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getBlockedAxis() {
        return 2;
    }

    @Override
    public void onSwipe(int direction) {
        // A tap (0) opens the URL box, a swipe right (1) goes back, left (2) goes forward; any
        // other value does nothing.
        switch (direction) {
            case 0:
                Intent intent = new Intent(BrowserActivity.getActivity(activity), UrlBoxActivity.class);
                // The urlbox extra carries the current page URL only when the browser is not on
                // the home page.
                if (!BrowserActivity.isOnHomePage(activity))
                    intent.putExtra("urlbox", BrowserActivity.getTabManager(activity).getCurrentUrl());
                BrowserActivity.getActivity(activity).startActivity(intent);
                // The new screen enters with no animation, and the browser screen exits with the
                // hold animation.
                activity.overridePendingTransition(
                        0,
                        R.anim.hold
                );
                break;
            case 1:
                // 点击后退
                activity.onBackPressed();
                break;
            case 2:
                BrowserActivity.getTabManager(activity).goForward();
                break;
        }
    }
}
