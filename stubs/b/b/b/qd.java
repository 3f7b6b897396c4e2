/*
 * Stand-in for the analytics SDK's settings store (an outside service that is not served here).
 */
package b.b.b;

import java.util.HashMap;
import java.util.Map;

public class qd {

    private static final qd instance = new qd();

    public final Map<String, Object> settings = new HashMap<>();

    public static qd a() {
        return instance;
    }

    public void a(String key, Object value) {
        settings.put(key, value);
    }
}
