package app.browser.web;

import android.net.Uri;
import android.util.Base64;
import android.util.Patterns;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class UrlUtils {

    /**
     * Schemes the WebView loads itself.
     */
    private static final Pattern WEB_SCHEME = Pattern.compile(
            "^(https?|file|about|javascript|view-source|data|content|ftp):", Pattern.CASE_INSENSITIVE);

    /**
     * The host of the url, or "" when it has none.
     */
    public static String extractHost(String url) {
        // A bare "example.com" parses with no scheme, so its host is null and the method returns
        // "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * True for an address the WebView loads: one with a web scheme, or a bare address such as
     * "example.com/page". Words with spaces and app schemes such as "market://" are not.
     */
    public static boolean isUrlLike(String text) {
        String trimmed = text.trim();
        // The space check keeps a phrase such as "go to site.com" out of the bare-address match.
        return WEB_SCHEME.matcher(trimmed).find()
                || (!trimmed.contains(" ") && Patterns.WEB_URL.matcher(trimmed).matches());
    }

    /**
     * An address as it is, a bare one with "http://" in front, or else a search for the words.
     */
    public static String buildUrl(String input, String searchUrl) {
        String text = input.trim();
        if (!isUrlLike(text)) {
            // Words become a search, e.g. "red fox" gives searchUrl followed by "red%20fox", since
            // Uri.encode escapes the space.
            return searchUrl + Uri.encode(text);
        }
        return WEB_SCHEME.matcher(text).find() ? text : "http://" + text;
    }

    /**
     * The address a thunder://, qqdl:// or flashget:// link carries in Base64. Thunder wraps it in
     * "AA" and "ZZ", FlashGet in "[FLASHGET]"; a FlashGet link may add an "&" part after the code.
     */
    public static String toDownloadUrl(String url) {
        // The code is everything after the first "://".
        String code = url.substring(url.indexOf("://") + 3);
        // Anything from the first "&" on is cut off before decoding.
        int end = code.indexOf('&');
        if (end >= 0) {
            code = code.substring(0, end);
        }
        if (code.endsWith("/")) {
            code = code.substring(0, code.length() - 1);
        }
        // Base64.decode throws IllegalArgumentException on text that is not valid Base64.
        String decoded = new String(Base64.decode(code, Base64.DEFAULT), StandardCharsets.UTF_8);
        if (url.startsWith("thunder://") && decoded.startsWith("AA") && decoded.endsWith("ZZ")) {
            return decoded.substring(2, decoded.length() - 2);
        }
        // Every "[FLASHGET]" marker is removed; a decoded text without one comes back unchanged.
        return decoded.replace("[FLASHGET]", "");
    }
}
