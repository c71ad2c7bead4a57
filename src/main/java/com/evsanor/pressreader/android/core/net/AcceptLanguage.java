package com.evsanor.pressreader.android.core.net;

import java.util.Locale;

/**
 * The Accept-Language header of the app's own requests: the locale's language tag, then its
 * language alone with a lower weight (for example "fr-CA,fr;q=0.9").
 */
public final class AcceptLanguage {
    private AcceptLanguage() {
    }

    public static String headerValue(Locale locale) {
        String tag = locale.toLanguageTag();
        String language = locale.getLanguage();
        return language.isEmpty() || language.equals(tag) ? tag : tag + "," + language + ";q=0.9";
    }
}
