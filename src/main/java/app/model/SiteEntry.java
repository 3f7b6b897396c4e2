/*
 * Common read-only view of an entry by id, title and url, implemented by HistoryEntry and
 * VisitedSiteEntry.
 */
package app.model;

public interface SiteEntry {

    Long getId();

    String getTitle();

    String getUrl();
}
