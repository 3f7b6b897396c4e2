/*
 * Starts a prepared intent on click through the held activity. Any exception is swallowed, so a
 * failed launch, such as one with no matching activity, leaves the click with no effect.
 */
package browser.activity.callbacks;

import android.content.Intent;
import android.view.View;

import com.draneren.browser.activity.browser.BrowserActivity;

public class SafeIntentClickListener implements View.OnClickListener {
    public final BrowserActivityHolder holder;
    public final Intent intent;

    public SafeIntentClickListener(BrowserActivityHolder holder, Intent intent) {
        this.holder = holder;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        try {
            BrowserActivity.getActivity(holder.activity).startActivity(intent);
        } catch (Exception weNeedToCatchThemAll) {
        }
    }
}
