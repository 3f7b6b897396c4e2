/*
 * Stand-in for the analytics SDK's module registry (an outside service that is not served here).
 */
package b.b.b;

import java.util.ArrayList;
import java.util.List;

public class fc {

    /** Log tag. */
    public static String a = "AnalyticsModules";

    /** The registered add-on modules. */
    public static final List<gc> c = new ArrayList<>();
}
