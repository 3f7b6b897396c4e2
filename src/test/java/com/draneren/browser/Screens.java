/*
 * Helpers that drive the app the way a user would under Robolectric, on a paused main looper that
 * every helper drains after acting, so posted work, dialogs and layouts settle before a test
 * asserts. start is the entry point: it sets an activity up, answers any storage prompt with a
 * denial, and empties the queue of started intents so started() later sees only what the test
 * caused. Browser helpers reach the current tab's WebView through its shadow to read loaded URLs,
 * push history and call the installed clients directly. The rest answer the latest AlertDialog,
 * build touch gestures from MotionEvents, read the newest queued download and search view trees by
 * type.
 */
package com.draneren.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.activity.record.RecordActivity;
import com.draneren.browser.activity.record.RecordFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.web.WebTab;

/**
 * What the tests do as a user would: start screens, touch views, answer dialogs.
 */
final class Screens {

    /**
     * The intent may be null. setup() takes the activity through create, start, resume and
     * visible, and idle then runs what those callbacks posted, so a permission request they made
     * is recorded before the check reads it.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        if (shadowOf(controller.get()).getLastRequestedPermission() != null) {
            // The browser asks for storage at launch; the user declines and its message times out.
            allowStorage(controller.get(), false);
            idleFor(4000);
        }
        // Clears the started-activity queue after launch, so started() in a test returns only
        // intents fired after this point.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return controller;
    }

    static ActivityController<BrowserActivity> browser() {
        return start(BrowserActivity.class, null);
    }

    /**
     * Runs every task already due on the main looper without moving the clock, so delayed tasks
     * stay queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper clock by millis and runs each task that falls due, such as snackbar
     * timeouts or long-press detection.
     */
    static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Casts the current tab to WebTab, so any other kind of current tab throws ClassCastException.
     */
    static WebView webView(BrowserActivity activity) {
        return ((WebTab) activity.tabManager.getCurrentTab()).webView;
    }

    /** The page's own navigation: the addresses it went through, the last one shown. */
    static void history(BrowserActivity activity, String... urls) {
        // The urls go onto the shadow WebView's history in the order given.
        for (String url : urls) {
            shadowOf(webView(activity)).pushEntryToHistory(url);
        }
    }

    static BrowserActivity onPage(String url) {
        // Passes the address under the OPEN extra, the same extra the record list puts on the
        // intents it starts.
        return start(BrowserActivity.class, new Intent().putExtra("OPEN", url)).get();
    }

    static WebChromeClient chrome(BrowserActivity activity) {
        return shadowOf(webView(activity)).getWebChromeClient();
    }

    static WebViewClient client(BrowserActivity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    /** A request of the page for the address. */
    static WebResourceRequest request(String url) {
        // Every field but the URL is fixed: main frame, no redirect, user gesture, GET, no
        // headers. Only the address therefore differs from one call to the next.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The page follows a link; true when the browser took it over. */
    static boolean navigate(BrowserActivity activity, String url) {
        // Calls the installed client directly with the tab's WebView, then drains the looper so
        // whatever the browser posted in response has run before the result is returned.
        boolean overridden = client(activity).shouldOverrideUrlLoading(webView(activity), request(url));
        idle();
        return overridden;
    }

    /** The user answers the storage permission dialog; the system grants what was allowed. */
    static void allowStorage(Activity activity, boolean allow) {
        // Takes the permissions from the last recorded request and fails unless the first one is
        // WRITE_EXTERNAL_STORAGE.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Granting on the application makes later permission checks agree with the answer. A
        // denial leaves the permission ungranted.
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        // Every requested permission gets the same result code. The arrays come back as the result
        // of the system's permission request intent, addressed to the permission controller
        // package, which the framework routes to the activity's permission result callback.
        int[] answers = new int[asked.length];
        Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent dialog = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .setPackage(activity.getPackageManager().getPermissionControllerPackageName());
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
        idle();
    }

    /** The address of the newest download queued with the system, or null. */
    static String lastDownload() {
        return lastDownload(DownloadManager.COLUMN_URI);
    }

    /**
     * Runs an unfiltered query and keeps the column value from the row with the highest COLUMN_ID,
     * treating a higher id as a later enqueue. With no rows, newest stays -1 and null is returned.
     * try-with-resources closes the cursor.
     */
    static String lastDownload(String column) {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        String url = null;
        long newest = -1;
        try (Cursor rows = manager.query(new DownloadManager.Query())) {
            while (rows.moveToNext()) {
                long id = rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_ID));
                if (id > newest) {
                    newest = id;
                    url = rows.getString(rows.getColumnIndex(column));
                }
            }
        }
        return url;
    }

    static String currentUrl(BrowserActivity activity) {
        // Returns the last URL passed to loadUrl on the shadow, which includes javascript: URLs
        // the app loads itself.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** The activity the screen asked to start, or null. */
    static Intent started(Activity activity) {
        // Each call takes one intent from the shadow's queue, so two calls in a row return
        // different intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Presses the button of the dialog on screen. */
    static void answer(int button) {
        // Fails if the latest dialog is not the androidx AlertDialog or has no such button. Idling
        // afterwards lets the button listener's work finish.
        dialog().getButton(button).performClick();
        idle();
    }

    static AlertDialog dialog() {
        // Casts to the androidx AlertDialog, so a platform dialog needs its own cast, as the
        // clear-data check in SettingsTest does.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * DialogInterface button ids, passed to answer.
     */
    static final int OK = DialogInterface.BUTTON_POSITIVE;
    static final int CANCEL = DialogInterface.BUTTON_NEGATIVE;

    /** A finger going down at the start point, along to the end point, and up. */
    static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        // The down event comes at time t. Ten moves follow with stamps 10 ms apart, placed
        // linearly, so 0 to 100 gives 10, 20, up to 100. The up event is stamped t+120. The times
        // are only stamps, so 300 ms of looper time afterwards lets flings and animations settle.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            float x = fromX + (toX - fromX) * step / 10;
            float y = fromY + (toY - fromY) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        idleFor(300);
    }

    /** A long press at the start point, then a move to the end point and up. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Unlike swipe, this advances the clock past the long-press timeout after the down event
        // so long-press detection fires. Each move is stamped with the current uptime and followed
        // by 50 ms of looper time, and 500 ms after the up event lets drop handling finish.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        for (int step = 1; step <= 10; step++) {
            float x = fromX + (toX - fromX) * step / 10;
            float y = fromY + (toY - fromY) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            idleFor(50);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        idleFor(500);
    }

    /** The text of the snackbar on screen, or null. */
    static String snackbar(Activity activity) {
        // Idles first so a snackbar posted by the last action is in the view tree before it is
        // looked up.
        idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Presses the action button of the snackbar on screen. */
    static void snackbarAction(Activity activity) {
        // Throws NullPointerException when no snackbar action button is in the activity's views.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
    }

    /** The row on screen at the adapter position, after a frame has laid the list out. */
    static View row(RecyclerView list, int position) {
        // Forces a layout pass so view holders exist for the current adapter data. An unbound
        // position returns a null holder, and reading its itemView then throws.
        list.requestLayout();
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** One of the two pages of the bookmarks and history screen. */
    static RecordFragment recordPage(RecordActivity activity, boolean bookmarks) {
        // Casts every fragment to RecordFragment, so any other fragment in the manager throws.
        // Returns the first one whose isBookmark flag matches, and fails the test when none does.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (((RecordFragment) fragment).isBookmark == bookmarks) {
                return (RecordFragment) fragment;
            }
        }
        throw new AssertionError("no page");
    }

    /** The first view of the type in the tree, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first in pre-order: the root itself is checked first, then the children
        // in index order, as when finding the EditText inside a dialog's decor view.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View view) {
        // A zero-length swipe at (5, 5) in the view's own coordinates: a down event, ten moves on
        // the spot, then an up event.
        swipe(view, 5, 5, 5, 5);
    }

    /**
     * Private constructor, so the class is never instantiated and all helpers are static.
     */
    private Screens() {
    }
}
