/*
 * Records once, at class load, whether the device runs below Jelly Bean (API 16).
 */
package app.settings;

import android.os.Build;

public class SdkVersion {
    public static final boolean isLegacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
}
