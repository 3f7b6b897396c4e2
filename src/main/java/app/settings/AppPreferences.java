/*
 * Reads the app's default SharedPreferences, with each key resolved from a string resource ID. It
 * turns stored choices for home page, search engine and user agent into usable strings. Those
 * choices are stored as strings and parsed with Integer.parseInt, so a non-numeric stored value
 * throws NumberFormatException. getInstance returns one shared instance built from the application
 * context.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.draneren.browser.R;

import java.util.Locale;

public class AppPreferences {
    // Public Static Fields ======================================================================

    public static volatile AppPreferences instance;



    // Public Fields =============================================================================

    public SharedPreferences prefs;
    public Context context;



    // Public Constructor ========================================================================

    public AppPreferences(Context context) {
        // Set Fields
        this.context = context.getApplicationContext();
        // Keeping the application context rather than the caller's stops the shared instance from
        // holding on to an Activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }



    // Public Methods ============================================================================

    public int getHomeType() { return Integer.parseInt(getStringPref(R.string.pref_key_home, "0")); }

    public String getHomePage() {
        int type = getHomeType();
        // Only home type 2 uses the custom URL. A custom value that is empty or lacks "://" falls
        // back to about:blank, as does every other type.
        if (type == 2) {
            String url = getStringPref(R.string.pref_key_home_custom, "");
            if (!TextUtils.isEmpty(url) && url.contains("://")) {
                return url;
            }
        }
        return "about:blank";
    }

    public String getSearchUrl() {
        // The default "1" selects index 1 when nothing is stored.
        int searchType = Integer.parseInt(getStringPref(R.string.pref_key_engine, "1"));
        String[] searchEngines = new String[]{
                "https://www.google.com/search?q=", // ENGINE_GOOGLE
                "https://m.baidu.com/s?word=", // ENGINE_BAIDU
                "https://wap.sogou.com/web/sl?keyword=", // ENGINE_SOGOU
                "https://www2.bing.com/search?q=", // ENGINE_BING
        };
        // Stored values 0 to 3 pick a built-in engine. Any other number, such as 4 or -1, moves on
        // to the custom search URL.
        if (searchType >= 0 && searchType < searchEngines.length) {
            return searchEngines[searchType];
        }
        String customSearch = getStringPref(R.string.pref_key_engine_custom, "");
        if (!TextUtils.isEmpty(customSearch) && customSearch.contains("://")) {
            return customSearch;
        }
        // default
        int engine = 0;
        // Reached only when the custom URL is empty or lacks "://". A device country of CN picks
        // index 1; every other country picks index 0.
        if (Locale.getDefault().getCountry().equalsIgnoreCase("CN")) {
            engine = 1;
        }
        return searchEngines[engine];
    }

    public String getUserAgent() {
        int useragentType = getUserAgentType();
        String[] userAgents = new String[]{
                "", // default
                "Mozilla/5.0 (iPhone; U; CPU iPhone OS 4_0 like Mac OS X; en-us) AppleWebKit/532.9 (KHTML, like Gecko) Version/4.0.5 Mobile/8A293 Safari/6531.22.7", // IPHONE
                "Mozilla/5.0 (Symbian/3; Series60/5.2 NokiaN8-00/012.002; Profile/MIDP-2.1 Configuration/CLDC-1.1 ) AppleWebKit/533.4 (KHTML, like Gecko) NokiaBrowser/7.3.0 Mobile Safari/533.4 3gpp-gba", // SYMBIAN
                "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.73 Safari/537.36", // DESKTOP
                "Mozilla/5.0 (Windows NT 10.0; Trident/7.0; rv:11.0) like Gecko", // IE
        };
        // Type 0 returns the empty string. An out-of-range type such as 5 uses the custom user
        // agent, or the empty string if none is stored.
        if (useragentType >= 0 && useragentType < userAgents.length) {
            return userAgents[useragentType];
        }
        String customUA = getStringPref(R.string.pref_key_cus_user_agent, "");
        return TextUtils.isEmpty(customUA) ? userAgents[0] : customUA;
    }

    public void setUserAgentType(int type) {
        // The type is written as a String because getUserAgentType reads it back through
        // getStringPref and parseInt.
        prefs.edit().putString(context.getString(R.string.pref_key_user_agent), String.valueOf(type)).apply();
    }

    public int getUserAgentType() {
        return Integer.parseInt(getStringPref(R.string.pref_key_user_agent, "0"));
    }



    // Public Static Methods =====================================================================

    public static AppPreferences getInstance(Context context) {
        // The context is used only on the first call; later callers get the existing instance no
        // matter what context they pass.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context);
                }
            }
        }
        return instance;
    }



    // Preference Accessors ======================================================================

    public final String getStringPref(int strId, String defaultVal) {
        // The key string is looked up from the resource on every call, so callers pass resource
        // IDs, never raw keys.
        return prefs.getString(context.getString(strId), defaultVal);
    }

    public final void putIntPref(int strId, int i) {
        // Int values go through putInt/getInt. Keys written here must not be read with
        // getStringPref, because SharedPreferences keeps each value's type.
        prefs.edit().putInt(context.getString(strId), i).apply();
    }

    public final int getIntPref(int strId, int defaultVal) {
        return prefs.getInt(context.getString(strId), defaultVal);
    }


    // Getters
    public SharedPreferences getPreferences() { return prefs; }

}
