package app.theme;

import kotlin.jvm.internal.StringCompanionObject;

/**
 * String helpers in the form of Kotlin's String.Companion extensions.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * String.empty(): the empty string.
     */
    public static String empty(StringCompanionObject companion) {
        // The companion is not read; it only gives the Kotlin extension its receiver.
        return "";
    }
}
