/*
 * Holds one saved bookmark as plain public fields; the no-argument constructor stamps date with
 * construction time, while the full constructor overwrites every field, date included.
 */
package app.model;

import java.util.Date;

public class BookmarkEntry {
	public Long id;

	public String url;
	public String title;
	public String note;
	public int position;

	public Date date = new Date();

	public BookmarkEntry() {
	}

	public BookmarkEntry(Long id, String url, String title, String note, int position, Date date) {
		this.id = id;
		this.url = url;
		this.title = title;
		this.note = note;
		this.position = position;
		this.date = date;
	}

}
