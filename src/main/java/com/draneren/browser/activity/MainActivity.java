/*
 * Hosts one BrowserFragment and passes URLs from incoming intents to it. onCreate applies the
 * saved night mode before super.onCreate. On first launch it builds the fragment, with the
 * intent's URL as argument "u", and adds it under the tag "browser"; on recreation it looks the
 * fragment up by that tag. onNewIntent loads new URLs into the same fragment, and back presses go
 * to the fragment before the app exits.
 */
package com.draneren.browser.activity;

import a.b.k.l;
import a.b.k.n;
import a.b.k.o;
import a.j.a.t;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import base.core.app.settings.ThemeSettings;
import base.core.app.ui.browser.BrowserFragment;
import com.draneren.browser.R;

public class MainActivity extends l {

    public BrowserFragment browserFragment;

    /**
     * Priority order is "OPEN" extra, then "query" extra, then the data URI, so an intent carrying
     * both OPEN and a data URI yields the OPEN string; a null intent or none present gives null.
     */
    public final String getUrlFromIntent(Intent intent) {
        return intent == null ? null
                : intent.hasExtra("OPEN") ? intent.getStringExtra("OPEN")
                : intent.hasExtra("query") ? intent.getStringExtra("query")
                : intent.getDataString() != null ? intent.getDataString()
                : null;
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        // Short-circuit order means handleBackPressed runs only when the fragment exists and z is
        // false; otherwise ExitHelper.exit runs.
        if (browserFragment != null && !browserFragment.z && browserFragment.handleBackPressed()) {
            handled = true;
        }

        if (!handled) {
            ExitHelper.exit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 应用保存的夜间模式
        n delegate = k();
        int nightMode = ThemeSettings.getInstance(this).getNightMode();
        o delegateImpl = (o) delegate;
        // The value is written and a() called only when the saved mode differs from the current
        // one.
        if (delegateImpl.O != nightMode) {
            delegateImpl.O = nightMode;
            delegateImpl.a();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A non-null bundle means recreation, where the fragment already exists, so it is fetched
        // rather than added a second time.
        if (savedInstanceState == null) {
            String url = getUrlFromIntent(getIntent());
            BrowserFragment fragment = new BrowserFragment();
            // A null or empty URL leaves the fragment without arguments.
            if (!TextUtils.isEmpty(url)) {
                Bundle args = new Bundle();
                args.putString("u", url);
                fragment.e(args);
            }
            browserFragment = fragment;
            t transaction = g().a();
            transaction.a(R.id.container, browserFragment, "browser", 2);
            transaction.a();
        } else {
            // Relies on the same "browser" tag used when the fragment was added.
            browserFragment = (BrowserFragment) g().a("browser");
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = getUrlFromIntent(intent);
        // Empty URLs, or a missing fragment, leave the current page untouched.
        if (!TextUtils.isEmpty(url) && browserFragment != null) {
            // activity复用 不会触发onCreate 会调用onNewIntent
            browserFragment.loadUrl(url);
            if (!browserFragment.z()) {
                g().a(null, 1);
            }
        }
    }
}
