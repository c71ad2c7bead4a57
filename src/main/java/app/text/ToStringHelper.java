package app.text;

/**
 * Helpers for toString methods that build their text in a StringBuilder.
 */
public final class ToStringHelper {

    private ToStringHelper() {
    }

    /** Appends value and the closing character, and returns the finished text. */
    public static String appendValue(StringBuilder builder, Object value, char end) {
        builder.append(value);
        builder.append(end);
        // The builder keeps what was appended; the result is its text at this point.
        return builder.toString();
    }
}
