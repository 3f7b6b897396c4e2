/*
 * Finds scripts whose Urls column lists a given URL and joins their code into one javascript:
 * string, with each script's own javascript: prefix removed and a semicolon after each. It returns
 * null when the URL is empty or nothing matches. The singleton is bound to the DAO session of the
 * context passed first; updateCreatedDate re-stamps and saves a row.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import app.model.FavoriteEntry;

import app.support.text.builder.TextBuilder;

import org.greenrobot.greendao.query.QueryBuilder;

import com.draneren.browser.BrowserApp;
import com.draneren.browser.dao.ScriptDao;

import java.util.Date;
import java.util.List;

/**
 * Singleton over the script DAO. Scripts are FavoriteEntry rows whose code holds the JavaScript.
 */
public class ScriptManager {
    public static volatile ScriptManager instance;
    public ScriptDao scriptDao;
    
    
    
    public ScriptManager(Context context) {
        this.scriptDao = BrowserApp.getInstance(context).getDaoSession().getScriptDao();
    }
    
    
    
    public static ScriptManager getInstance(Context context) {
        if(instance == null) {
            synchronized(ScriptManager.class) {
                if(instance == null) {
                    instance = new ScriptManager(context);
                }
            }
        }
        
        return instance;
    }
    
    
    
    public FavoriteEntry loadScript(Long id) {
        // greenDAO's load returns null when no row has this key.
        return scriptDao.load(id);
    }
    
    
    public String getScriptsForUrl(String url) {
        String item;
        QueryBuilder<FavoriteEntry> builder;
        List<FavoriteEntry> items;
        
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        else {
            // Urls is searched for the URL between separator markers, with wildcards outside them.
            // For example, "a" matches a list containing exactly "a" as an element, but not "ab".
            item = "%|$|SEPARATOR|$|" + url + "|$|SEPARATOR|$|%";
            
            builder = scriptDao.queryBuilder();
            // The two conditions are combined with AND, so rows with a null Js column are excluded
            // even when their URL matches.
            builder.where(ScriptDao.Properties.Urls.like(item), ScriptDao.Properties.Js.isNotNull());
            items = builder.list();
            
            if(items.isEmpty()) {
                return null;
            }
            else {
                // Join all matching scripts into one javascript: URL
                StringBuilder builder2 = TextBuilder.create("javascript:");
                
                for(FavoriteEntry entry : items) {
                    String script = entry.code;
                    
                    if(!TextUtils.isEmpty(script)) {
                        // Dropping the 11-character "javascript:" prefix keeps the scheme to a
                        // single occurrence. For example, "javascript:alert(1)" is appended as
                        // "alert(1);".
                        if(script.startsWith("javascript:")) {
                            script = script.substring(11);
                        }
                        
                        builder2.append(script);
                        builder2.append(";");
                    }
                }
                
                // If every matching row has empty code, the result holds only the starting prefix,
                // not null.
                return builder2.toString();
            }
        }
    }
    
    
    /**
     * Set the entry's date to now and save it
     *
     * @param item to update
     */
    public void updateCreatedDate(FavoriteEntry item) {
        item.createdDate = new Date();
        scriptDao.update(item);
    }
}
