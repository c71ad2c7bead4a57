package de;

import android.text.TextUtils;

/**
 * Helpers for writing the XML envelopes of service requests.
 */
public final class XmlUtils {
    private XmlUtils() {
    }

    /**
     * Appends the value with XML special characters escaped (nothing for null), then the given
     * markup as it is, and returns the builder.
     */
    public static StringBuilder appendEncoded(String value, StringBuilder builder, String suffix) {
        // Only the value is escaped and the suffix goes in as it is: value a<b with suffix </name>
        // gives a&lt;b</name>.
        if (value != null) {
            builder.append(TextUtils.htmlEncode(value));
        }
        return builder.append(suffix);
    }
}
