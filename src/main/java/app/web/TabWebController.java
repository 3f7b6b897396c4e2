package app.web;

public class TabWebController extends BaseWebController {

    public final WebTab tab;

    @SuppressWarnings("WeakerAccess") @Override
    public int getCurrentIndex() {
        return tab.latestId;
    }

    @SuppressWarnings("WeakerAccess") @Override
    public void onLoadFinished() {
        // Called when load progress reaches 100.
        tab.scheduleReload();
    }

    @SuppressWarnings("WeakerAccess")
    public TabWebController(WebTab tab, PageEventHandler callbacks) {
        super(callbacks);
        this.tab = tab;
    }
}
