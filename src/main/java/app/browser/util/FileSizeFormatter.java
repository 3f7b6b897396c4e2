/*
 * Turns a byte count into a short readable size, using binary steps of 1024 from B up to TB.
 */
package app.browser.util;

import java.util.Locale;

public class FileSizeFormatter {

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, e.g. 1536 gives "1.5 KB". A
     * negative size, which DownloadManager reports while it is unknown, gives "-".
     */
    public static String format(long bytes) {
        if (bytes < 0) {
            return "-";
        }
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // For example, 5242880 bytes gives 5120.0 here, and one pass of the loop makes it 5.0 MB.
        double size = bytes / 1024.0;
        int unit = 0;
        // The loop stops at TB, so a very large size stays in TB with a number above 1024.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator whatever the device language is.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
