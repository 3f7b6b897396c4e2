/*
 * Per-URL visit tally linked to a last visit id. No-argument construction gives visitCount 0,
 * lastVisitId -1 and both dates set to construction time, while the full constructor copies every
 * argument as given.
 */
package app.model;

import java.util.Date;

public class VisitEntry {

    public String url;
    public int visitCount = 0;
    public Long lastVisitId = Long.valueOf(-1);
    public Long id;
    public Date createdDate = new Date();
    public Date modifiedDate = new Date();

    public VisitEntry() {
    }

    public VisitEntry(Long id, String url, int visitCount, Long lastVisitId, Date createdDate, Date modifiedDate) {
        this.id = id;
        this.url = url;
        this.visitCount = visitCount;
        this.lastVisitId = lastVisitId;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

}
