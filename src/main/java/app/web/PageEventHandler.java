/*
 * The base for page handlers: it holds the WebCallbacks that the web clients check and call.
 */
package app.web;

public abstract class PageEventHandler  {

    public WebCallbacks callbacks;

    public PageEventHandler(WebCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract void onUrlChanged(String url);

}
