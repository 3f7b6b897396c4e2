package app.web;

/**
 * Shared page defaults for the whole process: the home page and the user agent. Setters bump
 * version only on a real change, and TabManager.resetState sets it back to 0.
 */
public class PageState {

    public static volatile PageState instance;
    public String homeUrl;
    public String userAgent;
    public int version;

    public PageState() {
        this.homeUrl = "about:blank";
        this.userAgent = "";
        version = 1;
    }

    public static PageState getInstance() {
        // Double-checked locking; `instance` is volatile so other threads see a fully built
        // object.
        if (instance == null) {
            synchronized (PageState.class) {
                if (instance == null) {
                    instance = new PageState();
                }
            }
        }
        return instance;
    }

    public PageState setHomeUrl(String homeUrl) {
        if (!this.homeUrl.equals(homeUrl)) {
            this.homeUrl = homeUrl;
            version += 1;
        }
        return this;
    }

    public PageState setUserAgent(String userAgent) {
        if (!this.userAgent.equals(userAgent)) {
            this.userAgent = userAgent;
            version += 1;
        }
        return this;
    }
}
