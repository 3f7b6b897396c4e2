/*
 * Tells whether a file path names a saved web page by matching its ending against a fixed list of
 * extensions.
 */
package app.browser.util;

import java.util.Locale;

public class WebFiles {

    private static final String[] EXTENSIONS = {".html", ".htm", ".xhtml", ".mht", ".mhtml"};

    /**
     * True for a page the browser can show, judged by the file's extension.
     */
    public static boolean isWebFile(String path) {
        // Lower-casing with Locale.US lets ".HTML" match, and keeps locale-specific case rules out
        // of the match; a null path throws here.
        String lower = path.toLowerCase(Locale.US);
        for (String extension : EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
