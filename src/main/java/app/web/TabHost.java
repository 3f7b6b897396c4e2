/*
 * Lists the tab actions the browser screen calls: loading, switching, adding and removing tabs,
 * going forward and resetting state.
 */
package app.web;

/**
 * The tab operations the browser screen drives.
 */
public interface TabHost {

    void loadUrl(String url);

    void selectTab(int index);

    void goForward();

    void resetState();

    void addTab(boolean makeActive, String url);

    void removeTab(int index);
}
