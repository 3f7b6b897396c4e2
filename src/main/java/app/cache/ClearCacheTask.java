/*
 * Runnable that passes the app's cache directory to ViewUtils.clearDirectory when it exists as a
 * directory. It swallows every exception, so a failed cleanup never reaches the thread that runs
 * it.
 */
package app.cache;

import android.content.Context;

import app.common.utils.ViewUtils;

import java.io.File;

public final class ClearCacheTask implements Runnable {
    public final Context context;
    
    
    
    public ClearCacheTask(Context context) {
        this.context = context;
    }
    
    
    
    @Override
    public void run() {
        try {
            File cacheDir = context.getCacheDir();
            
            if(cacheDir != null && cacheDir.isDirectory()) {
                ViewUtils.clearDirectory(cacheDir);
            }
        }
        catch(Exception e) {
            // Cache cleanup is best effort
        }
    }
}
