/*
 * Stand-in for the analytics SDK's agent (an outside service that is not served here). It keeps
 * the settings in this process and sends nothing anywhere.
 */
package b.b.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class d {

    /** Log tag. */
    public static String a = "Analytics";

    /** The API key given at start. */
    public static String c;

    /** What the session event is reported to. */
    public static final Object b_3 = new Object();

    private static Context context;

    /** True while the agent can still be configured: until a session has started. */
    public static boolean b() {
        return context == null;
    }

    /** Starts the session for the app with its key. */
    public static void a(Context appContext, String apiKey) {
        context = appContext.getApplicationContext();
        c = apiKey;
    }

    /** The agent's settings before start. */
    public static class a_2 {
        public boolean a = false;
        public int b = 5;
        public long c = 10000L;
        public boolean d = true;
        public boolean e = false;
        public boolean f = true;
        public List<f> g = new ArrayList<>();
    }
}
