/*
 * Mutable, Java-serializable record of a named entry with a code and a patterns string. Its fields
 * can be written directly or through the four setters, and each setter changes only its own field,
 * so modifiedDate keeps its old value unless someone sets it separately.
 */
package app.model;

import java.io.Serializable;
import java.util.Date;

public class FavoriteEntry implements Serializable {

    public String code;
    public String name;
    public String patterns;
    /**
     * New entries start disabled, with both dates set to construction time.
     */
    public boolean enabled = false;
    public Long id;

    public Date createdDate = new Date();
    public Date modifiedDate = new Date();

    public FavoriteEntry() {
    }

    /**
     * Copies every argument as given, so passing null dates replaces the construction-time
     * defaults with null.
     */
    public FavoriteEntry(Long id, String code, String name, String patterns, boolean enabled, Date createdDate, Date modifiedDate) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.patterns = patterns;
        this.enabled = enabled;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPatterns(String patterns) {
        this.patterns = patterns;
    }

}
