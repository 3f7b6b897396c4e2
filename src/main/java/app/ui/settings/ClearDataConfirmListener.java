/*
 * Clears the kinds of browsing data the user checked, then shows a short confirmation snackbar on
 * the activity's content view. Each index of checked turns on one group of WebView-related
 * clearing steps. All of them run directly on click except the cache task, which goes to
 * BrowserApp's cachedExecutor.
 */
package app.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import app.cache.ClearCacheTask;
import app.settings.CacheManager;

import com.google.android.material.snackbar.Snackbar;
import com.draneren.browser.BrowserApp;
import com.draneren.browser.R;
import com.draneren.browser.activity.settings.SettingsFragment;

public class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final boolean[] checked;

    public ClearDataConfirmListener(SettingsFragment fragment, boolean[] checked) {
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = SettingsFragment.contextOf(fragment);
        // Each checked flag selects one kind of browsing data to clear
        if (checked.length >= 5) {
            if (checked[0]) {
                // A throwaway WebView is created only to call clearCache(true), which also removes
                // disk files, and is destroyed straight after.
                WebView web = new WebView(context);
                web.clearCache(true);
                web.destroy();
                // This runs asynchronously on the shared executor, so it may still be working when
                // the snackbar appears.
                BrowserApp.cachedExecutor.execute(new ClearCacheTask(context));
            }
            if (checked[1]) {
                WebViewDatabase db = WebViewDatabase.getInstance(context);
                db.clearFormData();
            }
            if (checked[2]) {
                CacheManager.getInstance(context).clear();
                // WebIconDatabase is used only below JELLY_BEAN_MR2 (API 18).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    WebIconDatabase.getInstance().removeAllIcons();
                }
            }
            if (checked[3]) {
                WebStorage.getInstance().deleteAllData();
            }
            if (checked[4]) {
                // Clears form data here as well, together with HTTP auth credentials, and clears
                // saved passwords only below API 18.
                WebViewDatabase db = WebViewDatabase.getInstance(context);
                db.clearFormData();
                db.clearHttpAuthUsernamePassword();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    db.clearUsernamePassword();
                }
                // The sync manager is created before the cookie manager is fetched and every
                // cookie is removed.
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
            }
        }
        // Casts the fragment's context to Activity in order to find the root content view, so this
        // expects that context to be an Activity.
        View view = ((Activity) SettingsFragment.contextOf(fragment)).findViewById(android.R.id.content);
        Snackbar.make(view, R.string.msg_data_cleared, Snackbar.LENGTH_SHORT).show();
    }
}
