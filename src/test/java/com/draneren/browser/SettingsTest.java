/*
 * Checks the settings screen through its preference objects. settings() starts the activity and
 * takes the fragment placed in android.R.id.content, and preference() resolves a key from its
 * string resource. pick and type answer the list and text dialogs that a tap opens. Tests read the
 * summaries, the visibility of the custom fields and PageState, and check that a stopped browser
 * picks up a changed user agent, home page and search engine once restarted. The last test checks
 * the network log's title and empty state.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.browser.NetworkLogActivity;
import com.draneren.browser.activity.scripts.ScriptActivity;
import com.draneren.browser.activity.settings.SettingsActivity;
import com.draneren.browser.activity.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import app.model.VisitedSiteEntry;
import app.settings.CacheManager;
import app.web.PageState;

/**
 * Jobs 17 and 20: the settings screen and the network log.
 */
public class SettingsTest extends AppTest {

    /**
     * Starts a new SettingsActivity on each call. The fragment is looked up at
     * android.R.id.content, where the activity places it.
     */
    private static SettingsFragment settings() {
        SettingsActivity activity = start(SettingsActivity.class, null).get();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Keys are string resources, so the id is resolved to its text through the fragment before
     * findPreference. An unknown key gives null.
     */
    private static Preference preference(SettingsFragment settings, int key) {
        return settings.findPreference(settings.getString(key));
    }

    /** Taps a list setting and picks the entry. */
    private static void pick(SettingsFragment settings, int key, int entry) {
        // Clicks the dialog list item at index entry, with a null view and entry also used as the
        // row id, then idles so the choice is saved and summaries refresh.
        preference(settings, key).performClick();
        idle();
        dialog().getListView().performItemClick(null, entry, entry);
        idle();
    }

    /** Taps a text setting, types the text and presses OK. */
    private static void type(SettingsFragment settings, int key, String text) {
        preference(settings, key).performClick();
        idle();
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
        answer(OK);
    }

    @Test
    public void listsShowTheirChoiceAndTheCustomFieldOnlyForCustom() {
        SettingsFragment settings = settings();

        // The defaults before any change: the user agent, engine and home summaries, with the
        // custom user agent field hidden.
        assertEquals("Default", preference(settings, R.string.pref_key_user_agent).getSummary().toString());
        assertFalse(preference(settings, R.string.pref_key_cus_user_agent).isVisible());
        assertEquals("Baidu", preference(settings, R.string.pref_key_engine).getSummary().toString());
        assertEquals("Bookmarks", preference(settings, R.string.pref_key_home).getSummary().toString());
        // Entry 5 of the user agent list is Custom and shows the custom field. Typing into that
        // field updates PageState's userAgent at once.
        pick(settings, R.string.pref_key_user_agent, 5);
        assertEquals("Custom", preference(settings, R.string.pref_key_user_agent).getSummary().toString());
        assertTrue(preference(settings, R.string.pref_key_cus_user_agent).isVisible());
        type(settings, R.string.pref_key_cus_user_agent, "Agent/1.0");
        assertEquals("Agent/1.0", PageState.getInstance().userAgent);

        // For the engine list, entry 3 leaves the custom engine field hidden and entry 4, Custom,
        // shows it.
        pick(settings, R.string.pref_key_engine, 3);
        assertEquals("Bing", preference(settings, R.string.pref_key_engine).getSummary().toString());
        assertFalse(preference(settings, R.string.pref_key_engine_custom).isVisible());
        pick(settings, R.string.pref_key_engine, 4);
        assertEquals("Custom", preference(settings, R.string.pref_key_engine).getSummary().toString());
        assertTrue(preference(settings, R.string.pref_key_engine_custom).isVisible());
        // The hosts filter switch is on by default. The version summary and the download path
        // ending in /Download are checked as well.
        assertTrue(((SwitchPreferenceCompat) preference(settings, R.string.pref_key_hosts_filter)).isChecked());
        assertEquals("1.0.1 (2)", preference(settings, R.string.pref_key_version).getSummary().toString());
        assertTrue(preference(settings, R.string.pref_key_down_path).getSummary().toString().endsWith("/Download"));
    }

    @Test
    public void changedUserAgentAndHomePageReachTheBrowser() {
        ActivityController<BrowserActivity> controller = browser();
        BrowserActivity browser = controller.get();
        // The browser is paused and stopped before the settings change and restarted afterwards,
        // so the asserts expect the new values to be picked up on the way back.
        controller.pause().stop();

        SettingsFragment settings = settings();
        // User agent entry 3 gives a string containing "Windows NT 10.0; WOW64". Home entry 2
        // makes the typed custom address become tabManager.homeUrl.
        pick(settings, R.string.pref_key_user_agent, 3);
        pick(settings, R.string.pref_key_home, 2);
        type(settings, R.string.pref_key_home_custom, "https://home.example/");
        pick(settings, R.string.pref_key_engine, 3);

        controller.restart().resume();
        assertTrue(webView(browser).getSettings().getUserAgentString().contains("Windows NT 10.0; WOW64"));
        assertEquals("https://home.example/", browser.tabManager.homeUrl);
        browser.findViewById(R.id.btn_options).performClick();
        // The options menu's home action loads homeUrl.
        browser.optionsMenu.getMenu().performIdentifierAction(R.id.action_home, 0);
        assertEquals("https://home.example/", currentUrl(browser));
        // A new intent with a query extra searches with the engine from entry 3, giving its search
        // URL with q=owls.
        controller.newIntent(new Intent().putExtra("query", "owls"));
        idle();
        assertEquals("https://www2.bing.com/search?q=owls", currentUrl(browser));
    }

    @Test
    public void entriesOpenTheirScreensAndClearDataClearsHistory() {
        // Seeds one history row so clearing the data has something to remove.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).historyDao
                .insert(new VisitedSiteEntry(null, "https://example.com/", "Example", new Date()));
        SettingsFragment settings = settings();

        preference(settings, R.string.pref_key_script).performClick();
        // started() takes the intent the preference fired from the settings activity's shadow.
        assertEquals(ScriptActivity.class.getName(), started(settings.getActivity()).getComponent().getClassName());

        preference(settings, R.string.pref_key_qq).performClick();
        // These two entries wrap their intent, so the real one is read from EXTRA_INTENT.
        Intent group = started(settings.getActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(group.getDataString().startsWith("mqqwpa://"));

        preference(settings, R.string.pref_key_email).performClick();
        Intent mail = started(settings.getActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());

        // The clear-data confirmation is a platform AlertDialog rather than the androidx one that
        // dialog() casts to, so its OK button is pressed through a direct cast.
        preference(settings, R.string.pref_key_clear_data).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(OK).performClick();
        idle();
        // Confirming empties the history DAO and shows a snackbar.
        assertEquals(0, CacheManager.getInstance(settings.getContext()).historyDao.count());
        assertEquals("Data cleared", snackbar(settings.getActivity()));
    }

    @Test
    public void networkLogOpensWithItsTitleAndEmptyState() {
        // With nothing logged, the network log shows its empty-state view and hides the list.
        NetworkLogActivity log = start(NetworkLogActivity.class, null).get();

        assertEquals("Network log", log.getSupportActionBar().getTitle().toString());
        assertTrue(log.findViewById(R.id.empty_state_container).isShown());
        assertFalse(log.recyclerView.isShown());
    }
}
