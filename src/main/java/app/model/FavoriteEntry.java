package app.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, so any field added here must also be serializable or serialization fails.
 */
public class FavoriteEntry implements Serializable {

    public String url;
    public String title;
    public String folder;
    /**
     * New entries start unfavorited, with both dates set to construction time.
     */
    public boolean favorite = false;
    public Long id;

    public Date createdDate = new Date();
    public Date modifiedDate = new Date();

    public FavoriteEntry() {
    }

    public FavoriteEntry(Long id, String url, String title, String folder, boolean favorite, Date createdDate, Date modifiedDate) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.folder = folder;
        this.favorite = favorite;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

}
