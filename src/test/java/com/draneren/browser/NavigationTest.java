/*
 * Tests getting around in the browser: the URL box screen reached by tapping the title, title
 * swipes that go back and forward, the tab strip, and the order in which the back key undoes
 * things. Work crosses activities: the browser starts UrlBoxActivity, and the test starts that
 * screen itself from the captured intent. The intent the box sends back is delivered to the
 * browser with newIntent, since Robolectric does not carry out that hand-off. Page history calls
 * are read from the ShadowWebView counters.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.urlbox.UrlBoxActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Jobs 3 to 6: URL box, title swipes, tabs and the back key.
 */
public class NavigationTest extends AppTest {

    private static void pressEnter(View view) {
        // Sends a full key press, down then up, so the view receives the Enter whichever of the
        // two it acts on.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Reads the toolbar's tab counter as text.
     */
    private static String tabCount(BrowserActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_tab_count)).getText().toString();
    }

    @Test
    public void titleOpensUrlBoxWhereWordsAndEnterLoadASearch() {
        ActivityController<BrowserActivity> browser = browser();
        BrowserActivity activity = browser.get();

        tap(activity.findViewById(R.id.txt_title));
        Intent open = started(activity);
        assertEquals(UrlBoxActivity.class.getName(), open.getComponent().getClassName());
        // On the blank start page the box is opened without a urlbox extra, so it has no address
        // to show.
        assertFalse(open.hasExtra("urlbox"));

        UrlBoxActivity box = start(UrlBoxActivity.class, open).get();
        EditText input = box.findViewById(R.id.urlbox_url);
        input.setText("red cats");
        // Text that is not an address becomes a search: the two words go into the search URL's
        // word parameter with the space encoded as %20.
        pressEnter(input);

        Intent back = started(box);
        assertTrue(box.isFinishing());
        // The box finishes itself and hands its result to the browser as a new intent, which the
        // test delivers with newIntent.
        browser.newIntent(back);
        assertEquals("https://m.baidu.com/s?word=red%20cats", currentUrl(activity));
    }

    @Test
    public void urlBoxShowsTheAddressAndReturnsWithoutLoadingWhenUnchanged() {
        ActivityController<BrowserActivity> browser = start(BrowserActivity.class,
                new Intent().putExtra("OPEN", "https://example.com/"));
        BrowserActivity activity = browser.get();

        tap(activity.findViewById(R.id.txt_title));
        UrlBoxActivity box = start(UrlBoxActivity.class, started(activity)).get();
        EditText input = box.findViewById(R.id.urlbox_url);
        // On a loaded page the box is prefilled with the current address.
        assertEquals("https://example.com/", input.getText().toString());

        pressEnter(input);
        browser.newIntent(started(box));
        // Confirming the unchanged address returns to the same page, and the URL stays as it was.
        assertEquals("https://example.com/", currentUrl(activity));

        // The box's own back button closes it and starts nothing, even when an address was given.
        UrlBoxActivity second = start(UrlBoxActivity.class, new Intent().putExtra("urlbox", "x")).get();
        second.findViewById(R.id.urlbox_back).performClick();
        assertTrue(second.isFinishing());
        assertNull(started(second));
    }

    @Test
    public void urlBoxLeavesOtherKeysToTheFieldAndTheScreen() {
        UrlBoxActivity box = start(UrlBoxActivity.class, new Intent().putExtra("urlbox", "https://example.com/")).get();
        EditText input = box.findViewById(R.id.urlbox_url);

        // Keys sent to the activity reach the focused field; the text ends as only the typed ex,
        // so the prefilled address was replaced, not appended to.
        for (int key : new int[] {KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_X}) {
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("ex", input.getText().toString());

        // The back key closes the box and sends nothing to the browser.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(box.isFinishing());
        assertNull(started(box));
    }

    @Test
    public void titleSwipesGoBackAndForward() {
        BrowserActivity activity = start(BrowserActivity.class,
                new Intent().putExtra("OPEN", "https://example.com/1")).get();
        // history gives the tab a back and a forward entry, so both swipe directions have
        // somewhere to go.
        history(activity, "https://example.com/1", "https://example.com/2");
        ShadowWebView page = shadowOf(webView(activity));
        View title = activity.findViewById(R.id.txt_title);

        // A swipe of 310 pixels to the right goes back once; the reverse swipe of 310 pixels goes
        // forward once.
        swipe(title, 10, 20, 320, 20);
        assertEquals(1, page.getGoBackInvocations());

        swipe(title, 315, 20, 5, 20);
        assertEquals(1, page.getGoForwardInvocations());
        // Once a swipe completes, the toolbar that follows the finger is back at rest.
        assertEquals(0f, activity.findViewById(R.id.toolbar).getTranslationX(), 0f);

        long down = SystemClock.uptimeMillis();
        title.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 20, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 320, 20, 0));
        // A gesture cancelled mid-swipe triggers no navigation; after 300 ms the toolbar has slid
        // back to 0 and the back count is still 1.
        title.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_CANCEL, 320, 20, 0));
        idleFor(300);
        assertEquals(0f, activity.findViewById(R.id.toolbar).getTranslationX(), 0f);
        assertEquals(1, page.getGoBackInvocations());
    }

    @Test
    public void tabStripAddsSwitchesAndClosesTabs() {
        BrowserActivity activity = browser().get();

        activity.findViewById(R.id.btn_tab_list).performClick();
        idle();
        // With one blank tab the strip lists a single row titled New tab.
        RecyclerView strip = activity.findViewById(R.id.cnt_context);
        assertTrue(strip.isShown());
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("New tab", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_tab_details)).getText().toString());

        // The new tab becomes current at index 1, the counter reads 2, and the strip closes.
        activity.findViewById(R.id.btn_new_tab).performClick();
        idle();
        assertEquals(2, activity.tabManager.getTabCount());
        assertEquals(1, activity.tabManager.currentIndex);
        assertEquals("2", tabCount(activity));
        assertFalse(strip.isShown());

        activity.findViewById(R.id.btn_tab_list).performClick();
        idle();
        // Tapping a strip row switches to that tab.
        strip.getChildAt(0).performClick();
        idle();
        assertEquals(0, activity.tabManager.currentIndex);

        activity.findViewById(R.id.btn_tab_list).performClick();
        idle();
        View first = strip.getChildAt(0);
        // Dragging the first row upward by three row heights swipes it away and closes that tab;
        // idleFor waits out the removal animation.
        swipe(strip, first.getWidth() / 2f, first.getHeight() / 2f, first.getWidth() / 2f, -3f * first.getHeight());
        idleFor(1000);
        assertEquals(1, activity.tabManager.getTabCount());
        assertEquals("1", tabCount(activity));
    }

    @Test
    public void backLeavesFullScreenThenGoesBackThenClosesTabsThenExitsOnSecondPress() {
        BrowserActivity activity = start(BrowserActivity.class,
                new Intent().putExtra("OPEN", "https://example.com/1")).get();
        // A second tab is added and made current, then given its own back entry.
        activity.tabManager.addTab(true, "https://example.com/2");
        history(activity, "https://example.com/2", "https://example.com/3");
        ShadowWebView page = shadowOf(webView(activity));
        boolean[] hidden = {false};
        // The custom view's callback sets hidden, so the test can tell whether leaving full screen
        // told the page.
        shadowOf(webView(activity)).getWebChromeClient().onShowCustomView(new View(activity), () -> hidden[0] = true);

        // The first press leaves full screen, calling that callback and clearing fullScreenView.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertNull(activity.fullScreenView);

        // The next press goes back in the page's history.
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());

        // The next one closes the current tab instead of exiting, leaving one tab and updating the
        // counter.
        activity.onBackPressed();
        assertEquals(1, activity.tabManager.getTabCount());
        assertEquals("1", tabCount(activity));

        activity.onBackPressed();
        // On the last tab the first press keeps the activity open; only a second one finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
