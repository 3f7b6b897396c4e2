/*
 * Holds a process-wide synchronized set of host strings, filled in the background by HostsLoader,
 * plus an enabled flag read from preferences that defaults to true. Constructing an instance
 * starts loading when the set is empty.
 */
package app.settings;

import android.content.Context;

import com.draneren.browser.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HostsFilter {
    public static final Set<String> hosts;

    static {
        hosts = Collections.synchronizedSet(new HashSet<String>());
    }



    public boolean enabled;



    public HostsFilter(Context context) {
        // Loading starts only while the set is empty. Instances built before the first line
        // arrives may start more loaders, but the set drops any duplicate lines.
        if(HostsFilter.hosts.isEmpty()) {
            new Thread(new HostsLoader(this, context)).start();
        }
        
        AppPreferences prefs = AppPreferences.getInstance(context);
        String key = prefs.context.getString(R.string.pref_key_hosts_filter);
        this.enabled = prefs.prefs.getBoolean(key, true);
    }
    
    
    
    /**
     * Re-reads only the enabled flag; the host set is left as loaded.
     */
    public void reload(Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        String key = prefs.context.getString(R.string.pref_key_hosts_filter);
        this.enabled = prefs.prefs.getBoolean(key, true);
    }
}
