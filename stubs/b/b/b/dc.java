/*
 * Stand-in for the analytics SDK's logger (an outside service that is not served here): it writes
 * to the Android log.
 */
package b.b.b;

import android.util.Log;

public class dc {

    /** True when logging is off. */
    public static boolean a = true;

    /** The lowest priority that is logged. */
    public static int b = Log.WARN;

    public static void b(int priority, String tag, String message) {
        if (!a && priority >= b) {
            Log.println(priority, tag, message);
        }
    }

    /** Debug messages, logged whether or not logging is on. */
    public static void d(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
