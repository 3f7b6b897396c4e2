/*
 * Checks how BrowserActivity answers what a page asks for, by calling the WebViewClient and
 * WebChromeClient that client and chrome return for the current tab. JavaScript dialogs, SSL
 * errors, the file picker, progress and title updates, full-screen video and new-window requests
 * each end in a dialog, a started intent or a change in the activity, which the test answers or
 * reads back. Where the platform would call back into the page, a small receiver, handler or
 * callback records what the browser sent.
 */
package com.draneren.browser;

import static com.draneren.browser.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.draneren.browser.activity.browser.BrowserActivity;
import com.draneren.browser.dao.HistoryDao;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import app.settings.CacheManager;

/**
 * Job 9: what the page asks of the browser, through the clients the tab set on its WebView.
 */
public class PageEventsTest extends AppTest {

    /** What the page is told when the dialog confirms, or "null" before that; a cancel is in the shadow. */
    private static final class Answer implements JsResult.ResultReceiver {
        /**
         * Stays at the text null until the result completes, so an unanswered dialog reads
         * differently from a confirmed one.
         */
        String value = "null";

        @Override
        public void onJsResultComplete(JsResult result) {
            // A confirmed prompt reports its entered string; every other completion, including an
            // alert or confirm, reports the boolean result as true or false.
            value = result instanceof JsPromptResult && result.getResult()
                    ? ((JsPromptResult) result).getStringResult() : String.valueOf(result.getResult());
        }
    }

    @Test
    public void jsDialogsAnswerThePage() {
        BrowserActivity activity = onPage("https://example.com/");
        WebView view = webView(activity);

        Answer alert = new Answer();
        // onJsAlert returns true to say the browser shows its own dialog; the dialog title names
        // the page's host.
        assertTrue(chrome(activity).onJsAlert(view, "https://example.com/", "Hello", new JsResult(alert)));
        assertEquals("Message from example.com", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        answer(OK);
        assertEquals("true", alert.value);

        Answer confirm = new Answer();
        chrome(activity).onJsConfirm(view, "https://example.com/", "Sure?", new JsResult(confirm));
        answer(OK);
        assertEquals("true", confirm.value);
        // A declined confirm is checked through the shadow, which records the cancel that Answer
        // never sees.
        JsResult declined = new JsResult(new Answer());
        chrome(activity).onJsConfirm(view, "https://example.com/", "Sure?", declined);
        answer(CANCEL);
        assertTrue(shadowOf(declined).wasCancelled());

        Answer prompt = new Answer();
        chrome(activity).onJsPrompt(view, "https://example.com/", "Name?", "", new JsPromptResult(prompt));
        // The prompt's text field is found by type in the dialog's view tree and filled before
        // confirming.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("Ann");
        answer(OK);
        assertEquals("Ann", prompt.value);
        Answer preset = new Answer();
        // Confirming without typing hands back the default value passed in, Bob here.
        chrome(activity).onJsPrompt(view, "https://example.com/", "Name?", "Bob", new JsPromptResult(preset));
        answer(OK);
        assertEquals("Bob", preset.value);

        // For beforeunload the buttons work the other way round from confirm: OK keeps the page by
        // cancelling the result, while CANCEL confirms it and lets the page leave.
        JsResult stay = new JsResult(new Answer());
        chrome(activity).onJsBeforeUnload(view, "https://example.com/", "Unsaved", stay);
        answer(OK);
        assertTrue(shadowOf(stay).wasCancelled());
        Answer leave = new Answer();
        chrome(activity).onJsBeforeUnload(view, "https://example.com/", "Unsaved", new JsResult(leave));
        answer(CANCEL);
        assertEquals("true", leave.value);
    }

    @Test
    public void sslErrorProceedsOrCancels() {
        BrowserActivity activity = onPage("https://example.com/");
        String[] outcome = new String[1];
        // The handler records which of its two methods ran; the same one is reused for both
        // errors.
        SslErrorHandler handler = new SslErrorHandler() {
            public void proceed() { outcome[0] = "proceed"; }
            public void cancel() { outcome[0] = "cancel"; }
        };

        // The error argument is null in this test; OK on the dialog proceeds and CANCEL cancels.
        client(activity).onReceivedSslError(webView(activity), handler, null);
        answer(OK);
        assertEquals("proceed", outcome[0]);

        client(activity).onReceivedSslError(webView(activity), handler, null);
        answer(CANCEL);
        assertEquals("cancel", outcome[0]);
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        BrowserActivity activity = onPage("https://example.com/");
        Uri[][] picked = new Uri[1][];
        // Stands in for the parameters the WebView would pass; createIntent gives the image picker
        // intent that the browser wraps in a chooser.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };

        // Returning true tells the WebView the browser took the request; the picker is started for
        // a result.
        assertTrue(chrome(activity).onShowFileChooser(webView(activity), uris -> picked[0] = uris, params));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The WebView parses the picker's answer; Robolectric has no WebView provider to do it.
        WebViewFactoryProvider.Statics statics = (WebViewFactoryProvider.Statics) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebViewFactoryProvider.Statics.class},
                (proxy, method, args) -> method.getName().equals("parseFileChooserResult")
                        ? new Uri[]{((Intent) args[1]).getData()} : null);
        // sProviderInstance gets a proxy whose getStatics returns a proxy that answers
        // parseFileChooserResult with the data of the result intent, args[1] after the result
        // code, and null for everything else; FileChooserParams.parseResult reads these statics,
        // so the browser's result handler receives one Uri.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebViewFactoryProvider.class},
                (proxy, method, args) -> method.getName().equals("getStatics") ? statics : null));
        try {
            // receiveResult delivers the picked content URI to the activity as the answer to the
            // chooser request.
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/1")));
        } finally {
            // The static is reset in finally, so later tests in the same class loader never meet
            // the fake provider, even when delivery throws.
            ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
        }

        // The page's callback got exactly the picked URI.
        assertEquals("content://media/1", picked[0][0].toString());
    }

    @Test
    public void pageShowsProgressTitleAndFullScreenAndIsRecordedInHistory() {
        BrowserActivity activity = onPage("https://example.com/");
        WebView view = webView(activity);

        chrome(activity).onProgressChanged(view, 40);
        // Progress 40 shows as 60 on the bar, so the bar's value is not the raw progress, and the
        // bar is visible while loading.
        assertEquals(60, activity.progressBar.getProgress());
        assertTrue(activity.progressBar.isShown());
        chrome(activity).onReceivedTitle(view, "Example Domain");
        assertEquals("Example Domain", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // The received title also updates the history row stored for this URL.
        assertEquals("Example Domain", CacheManager.getInstance(activity).historyDao.queryBuilder()
                .where(HistoryDao.Properties.Url.eq("https://example.com/")).unique().title);

        View video = new View(activity);
        // A custom view is put on screen for full-screen content and taken off again when the page
        // hides it, after which fullScreenView is cleared.
        chrome(activity).onShowCustomView(video, () -> { });
        assertTrue(video.isShown());
        chrome(activity).onHideCustomView();
        assertFalse(video.isShown());
        assertNull(activity.fullScreenView);
    }

    @Test
    public void newWindowRequestOpensATab() {
        BrowserActivity activity = onPage("https://example.com/");
        WebView opener = webView(activity);
        WebView[] handed = new WebView[1];
        // The target handler records the WebView the browser places in the transport, as the
        // opener page would receive it.
        android.os.Handler target = new android.os.Handler(android.os.Looper.getMainLooper(),
                msg -> { handed[0] = ((WebView.WebViewTransport) msg.obj).getWebView(); return true; });
        Message message = Message.obtain(target, 0, opener.new WebViewTransport());

        // onCreateWindow returns true to accept the window; idle then runs the posted message.
        assertTrue(chrome(activity).onCreateWindow(opener, false, true, message));
        idle();

        assertEquals(2, activity.tabManager.getTabCount());
        // The handed WebView is the new tab's, the one webView now returns, so the opener's new
        // window is that tab.
        assertSame(webView(activity), handed[0]);
    }
}
