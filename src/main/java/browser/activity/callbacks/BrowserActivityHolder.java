/*
 * Wraps a BrowserActivity as a CacheCallback; SafeIntentClickListener reads the activity through
 * it to start intents.
 */
package browser.activity.callbacks;

import com.draneren.browser.activity.browser.BrowserActivity;

import app.cache.CacheCallback;

public class BrowserActivityHolder implements CacheCallback {

    public final BrowserActivity activity;

    public BrowserActivityHolder(BrowserActivity activity) {
        this.activity = activity;
    }
}
