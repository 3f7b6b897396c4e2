/*
 * Base class for the Robolectric tests. Before every test it nulls the static instance fields of
 * the app's singleton managers. Each test then starts as a new process would, and no state carries
 * over from an earlier test's application.
 */
package com.draneren.browser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.download.manager.DownloadHelper;
import app.settings.AnimationCache;
import app.settings.AppPreferences;
import app.settings.BookmarkManager;
import app.settings.BooleanFlags;
import app.settings.CacheManager;
import app.settings.PermissionManager;
import app.settings.ScriptManager;
import app.web.PageState;

/**
 * Robolectric gives each test a new application; the app's process-wide singletons are
 * forgotten with it, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void newProcess() {
        // A new singleton that keeps app state needs its own line here, or its state carries into
        // the next test.
        AppPreferences.instance = null;
        BookmarkManager.instance = null;
        CacheManager.instance = null;
        ScriptManager.instance = null;
        DownloadHelper.instance = null;
        PermissionManager.instance = null;
        BooleanFlags.instance = null;
        PageState.instance = null;
        AnimationCache.instance = null;
    }
}
