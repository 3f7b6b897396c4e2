/*
 * Binds the shared web clients to one WebTab. The tab id they report comes from the tab, and a
 * finished load schedules the tab's thumbnail.
 */
package app.web;

public class TabWebController extends BaseWebController {

    public final WebTab tab;

    @SuppressWarnings("WeakerAccess") @Override
    public int getTabId() {
        return tab.id;
    }

    @SuppressWarnings("WeakerAccess") @Override
    public void onLoadFinished() {
        tab.scheduleThumbnail();
    }

    @SuppressWarnings("WeakerAccess")
    public TabWebController(WebTab tab, PageEventHandler callbacks) {
        super(callbacks);
        this.tab = tab;
    }
}
