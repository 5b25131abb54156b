/*
 * BiConsumer that writes key/value pairs into a shared StringBuilder; pairs with a null or empty
 * value are skipped. Mode 0 appends URL query parameters to a URL already in the builder, and any
 * other mode appends comma-separated JSON members without surrounding braces.
 */
package app.events;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.function.BiConsumer;

import org.json.JSONObject;

public final class ParamAppender implements BiConsumer<String, String> {
    public final int mode;
    public final StringBuilder builder;

    public ParamAppender(int mode, StringBuilder builder) {
        this.mode = mode;
        this.builder = builder;
    }

    @Override
    public final void accept(String key, String value) {
        switch (mode) {
            case 0:
                if (!TextUtils.isEmpty(value)) {
                    String urlText = builder.toString();
                    boolean hasQueryParam;
                    if (urlText == null) {
                        hasQueryParam = false;
                    } else {
                        try {
                            hasQueryParam = new URL(urlText).toURI().getQuery() != null;
                        } catch (MalformedURLException | URISyntaxException e) {
                            e.printStackTrace();
                            hasQueryParam = false;
                        }
                    }
                    // Uri.encode percent-encodes the key and value, so & or = inside them cannot
                    // split a parameter.
                    builder.append(hasQueryParam ? "&" : "?").append(Uri.encode(key)).append("=").append(Uri.encode(value));
                }
                break;

            default:
                if (!TextUtils.isEmpty(value)) {
                    // Comma before every member but the first: a/x then b/y gives "a":"x","b":"y".
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes
                    // and control characters.
                    builder.append(JSONObject.quote(key)).append(":");
                    if (TextUtils.isEmpty(value)) {
                        builder.append("\"null\"");
                    } else {
                        builder.append(JSONObject.quote(value));
                    }
                }
                break;
        }
    }
}
