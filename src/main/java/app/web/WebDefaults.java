/*
 * Holds one shared, empty plain-text UTF-8 response, which the web client returns for every
 * request the callbacks intercept.
 */
package app.web;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

public class WebDefaults {

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final WebResourceResponse emptyResponse = new WebResourceResponse(
            "text/plain", UTF8_CHARSET.name(),
            new ByteArrayInputStream(new byte[0])
    );

}
