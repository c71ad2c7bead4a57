package app.util;

import android.text.TextUtils;

/**
 * Links as the app opens them.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The link with a scheme: "www.example.com" becomes "https://www.example.com". */
    public static String normalizeUrl(String url) {
        // null and empty input come back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        // Text with "://" or starting with "mailto:" is kept as is; both tests are case-sensitive.
        return trimmed.contains("://") || trimmed.startsWith("mailto:") ? trimmed : "https://" + trimmed;
    }
}
