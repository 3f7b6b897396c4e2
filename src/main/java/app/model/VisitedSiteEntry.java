/*
 * One visited page, exposed through SiteEntry. Title, url and visitedDate each have a setter, but
 * id is written only directly or through the full constructor.
 */
package app.model;

import java.util.Date;

public class VisitedSiteEntry implements SiteEntry {

    public String title;
    public String url;
    /**
     * Starts at construction time; setVisitedDate and the full constructor can replace it, with
     * null as well.
     */
    public Date visitedDate = new Date();
    public Long id;

    public VisitedSiteEntry() {
    }

    public VisitedSiteEntry(Long id, String url, String title, Date visitedDate) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.visitedDate = visitedDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisitedDate(Date visitedDate) {
        this.visitedDate = visitedDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

}
