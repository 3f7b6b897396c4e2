/*
 * Ties a message listener to its WebTab, so PageMessageHandler can reach that tab's callbacks.
 */
package app.web;

public class TabMessageListener implements PageMessageHandler.MessageListener{

    public final WebTab tab;

    @SuppressWarnings("WeakerAccess")
    public TabMessageListener(WebTab tab) {
        this.tab = tab;
    }
}
