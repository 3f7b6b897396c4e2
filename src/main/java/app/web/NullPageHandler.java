/*
 * A page handler that ignores URL changes and carries the TabManager, which the chrome client uses
 * to open new windows as tabs.
 */
package app.web;

public class NullPageHandler extends PageEventHandler {

    public final TabManager tabManager;

    public NullPageHandler(TabManager tabManager, WebCallbacks webCallbacks) {
        super(webCallbacks);
        this.tabManager = tabManager;
    }

    @Override
    public void onUrlChanged(String url) {

    }
}
