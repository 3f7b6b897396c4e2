/*
 * Gives access to a tab's WebView and whether its history can go back.
 */
package app.web;

import android.webkit.WebView;

/**
 * One browser tab, as TabManager keeps it.
 */
public interface Tab {

    boolean canGoBack();

    WebView getWebView();
}
