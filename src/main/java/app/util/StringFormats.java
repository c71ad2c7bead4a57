package app.util;

import java.util.Arrays;

/**
 * String.format over the first count values of args, as Kotlin's format(*args) compiles.
 */
public final class StringFormats {
    private StringFormats() {
    }

    public static String format(Object[] args, int count, String format, String description) {
        // Values past count are dropped; a count larger than args pads the array with nulls.
        return String.format(format, Arrays.copyOf(args, count));
    }
}
