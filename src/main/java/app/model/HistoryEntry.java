/*
 * Visit-history record that SiteEntry exposes only through its id, title and url. Its other fields
 * (visit count, parent id, pin flag, sort order, last visit and type) are reached only as public
 * fields.
 */
package app.model;

import java.util.Date;

public class HistoryEntry implements SiteEntry {

    public String title;
    public String url;
    public int visitCount = 0;

    /**
     * Is -1 after no-argument construction; the full constructor replaces it with whatever is
     * passed, null included.
     */
    public Long parentId = Long.valueOf(-1);
    public Long id;

    public Date createdDate = new Date();
    public Date modifiedDate = new Date();

    public boolean pinned = false;
    public int sortOrder = 0;

    /**
     * Unlike the two date fields above, this starts as null and stays null until it is assigned or
     * passed to the full constructor.
     */
    public Date lastVisited;
    public int type;

    public HistoryEntry() {
    }

    public HistoryEntry(Long id, String url, String title, int visitCount, Long parentId, Date createdDate, Date modifiedDate, boolean pinned, int sortOrder, Date lastVisited, int type) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.visitCount = visitCount;
        this.parentId = parentId;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.pinned = pinned;
        this.sortOrder = sortOrder;
        this.lastVisited = lastVisited;
        this.type = type;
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
