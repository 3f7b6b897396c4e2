/*
 * A serializable entry holding one URI string, kept in visited-URL lists.
 */
package app.web;

import java.io.Serializable;

@SuppressWarnings("unused")
public class HistoryItem implements Serializable {

    public String uri;

}
