package app.web;

/**
 * Shared page defaults for the whole process. Setters bump version only on a real change, and
 * TabManager.resetState sets it back to 0.
 */
public class PageState {

    public static volatile PageState instance;
    public String url;
    public String title;
    public int version;

    public PageState() {
        this.url = "about:blank";
        this.title = "";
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

    public PageState setUrl(String url) {
        if (!this.url.equals(url)) {
            this.url = url;
            version += 1;
        }
        return this;
    }

    public PageState setTitle(String title) {
        if (!this.title.equals(title)) {
            this.title = title;
            version += 1;
        }
        return this;
    }
}
