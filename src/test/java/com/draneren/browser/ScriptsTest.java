/*
 * Exercises the script list and the script editor. Scripts are inserted into the ScriptManager DAO
 * with a chosen creation time, then the list's order, the intents it starts for add and edit, and
 * its selection-driven delete are checked. Editor tests fill the fields and manage the site list
 * through dialogs opened by site(), then leave with back. The editor's result is handed to the
 * list's onActivityResult by hand, and a fresh browser then checks that the saved script shows in
 * its options menu and loads as a javascript: URL only on its sites.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.scripts.EditScriptActivity;
import com.draneren.browser.activity.scripts.ScriptActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;

import app.model.FavoriteEntry;
import app.settings.ScriptManager;

/**
 * Jobs 18 and 19: the script list and the script editor.
 */
public class ScriptsTest extends AppTest {

    /**
     * The name is "Script " plus the code. createdDate decides the list order, newest first.
     */
    private static FavoriteEntry script(String code, long created) {
        FavoriteEntry script = new FavoriteEntry();
        script.setName("Script " + code);
        script.setCode(code);
        script.createdDate = new Date(created);
        ScriptManager.getInstance(RuntimeEnvironment.getApplication()).scriptDao.insert(script);
        return script;
    }

    /**
     * List rows are bare TextViews, so the row itself is cast. Its text is the script's code, as
     * the asserts show.
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) row(list, position)).getText().toString();
    }

    /** Opens the site dialog (add, or the tapped site), types the text and presses the button. */
    private static void site(View opener, String text, int button) {
        // The same dialog edits an existing site when opener is that site's row. Idling before the
        // lookup lets the dialog show, so dialog() returns it.
        opener.performClick();
        idle();
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
        answer(button);
    }

    @Test
    public void listShowsNewestFirstAddsEditsAndDeletes() {
        FavoriteEntry old = script("a()", 1000);
        script("b()", 2000);
        ScriptActivity activity = start(ScriptActivity.class, null).get();

        assertEquals("b()", text(activity.recyclerView, 0));
        assertEquals("a()", text(activity.recyclerView, 1));

        shadowOf(activity).clickMenuItem(R.id.action_add_script);
        // Adding starts the editor for a result with s_pos -1. The default of 0 makes a missing
        // extra fail the assert.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditScriptActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(-1, add.getIntExtra("s_pos", 0));

        // Row 1 holds the older script, so the edit intent carries its id under s_id. The default
        // of -1 makes a missing extra fail the assert.
        row(activity.recyclerView, 1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals((long) old.id, edit.getLongExtra("s_id", -1));

        // Deleting the newest script after confirming leaves one row and one DAO record, and ends
        // selection.
        row(activity.recyclerView, 0).performLongClick();
        assertEquals("1", activity.selector.actionMode.getTitle().toString());
        activity.selector.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
        answer(OK);
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(1, ScriptManager.getInstance(activity).scriptDao.count());
        assertFalse(activity.selector.isActive());
    }

    @Test
    public void editorSavesAScriptThatRunsOnItsSitesAndShowsInTheBrowserMenu() {
        ActivityController<ScriptActivity> list = start(ScriptActivity.class, null);
        // Starts the editor on its own in the add case, while the list controller stays alive to
        // take the result later.
        Intent add = new Intent(list.get(), EditScriptActivity.class).putExtra("s_pos", -1);
        EditScriptActivity editor = start(EditScriptActivity.class, add).get();
        RecyclerView sites = editor.findViewById(R.id.listView);

        ((EditText) editor.findViewById(R.id.name)).setText("Greet");
        ((EditText) editor.findViewById(R.id.url_pattern)).setText("alert('hi')");
        ((CheckBox) editor.findViewById(R.id.enabled)).setChecked(true);
        site(editor.findViewById(R.id.btn_add), "example.com", OK);
        site(editor.findViewById(R.id.btn_add), "old.example", OK);
        site(editor.findViewById(R.id.btn_add), "gone.example", OK);
        idle();
        assertEquals(3, sites.getAdapter().getItemCount());
        // Row 1 becomes example.org. Saving row 2 with empty text and pressing the neutral button
        // on row 0 each remove a site, so a count of 1 means only example.org is left.
        site(row(sites, 1), "example.org", OK);
        site(row(sites, 2), "", OK);
        row(sites, 0).performClick();
        idle();
        answer(DialogInterface.BUTTON_NEUTRAL);
        idle();
        assertEquals(1, sites.getAdapter().getItemCount());
        // Re-adding example.com leaves the script with two sites, example.org and example.com.
        site(editor.findViewById(R.id.btn_add), "example.com", OK);

        // Back saves the script and finishes with RESULT_OK because code was entered. The result
        // intent is passed to the list under request code 129, and the list's row then shows the
        // code.
        editor.onBackPressed();
        ShadowActivity result = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        list.get().onActivityResult(129, Activity.RESULT_OK, result.getResultIntent());
        idle();
        assertEquals("alert('hi')", text(list.get().recyclerView, 0));

        // On example.org, the options menu's custom-script submenu lists the enabled script by
        // name. Finishing that page loads its code wrapped as javascript: with a trailing
        // semicolon.
        BrowserActivity browser = onPage("https://example.org/");
        browser.findViewById(R.id.btn_options).performClick();
        idle();
        assertEquals("Greet", browser.optionsMenu.getMenu().findItem(R.id.action_custom_script)
                .getSubMenu().getItem(0).getTitle().toString());
        client(browser).onPageFinished(webView(browser), "https://example.org/");
        assertEquals("javascript:alert('hi');", currentUrl(browser));
        // example.net is not one of the script's sites, so after it finishes the last loaded URL
        // is still the page itself.
        webView(browser).loadUrl("https://example.net/");
        client(browser).onPageStarted(webView(browser), "https://example.net/", null);
        client(browser).onPageFinished(webView(browser), "https://example.net/");
        assertEquals("https://example.net/", currentUrl(browser));
    }

    @Test
    public void emptyNewSiteAddsNothing() {
        EditScriptActivity editor = start(EditScriptActivity.class, new Intent().putExtra("s_pos", -1)).get();
        RecyclerView sites = editor.findViewById(R.id.listView);
        site(editor.findViewById(R.id.btn_add), "example.com", OK);

        // Empty text in a new site's dialog adds no row and leaves the editor open.
        site(editor.findViewById(R.id.btn_add), "", OK);

        assertEquals(1, sites.getAdapter().getItemCount());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backWithoutCodeSavesNothing() {
        EditScriptActivity editor = start(EditScriptActivity.class, new Intent().putExtra("s_pos", -1)).get();
        ((EditText) editor.findViewById(R.id.name)).setText("Nameless");

        // With a name but no code, back finishes with RESULT_CANCELED and nothing is stored.
        editor.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        assertEquals(0, ScriptManager.getInstance(editor).scriptDao.count());
    }
}
