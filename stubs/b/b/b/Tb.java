/*
 * Stand-in for the analytics SDK's event bus (an outside service that is not served here).
 */
package b.b.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tb {

    private static final Tb instance = new Tb();

    public final Map<String, List<Object>> listeners = new HashMap<>();

    public static Tb a() {
        return instance;
    }

    /** Registers a listener for the named event. */
    public void a(String event, Object listener) {
        List<Object> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        list.add(listener);
    }
}
