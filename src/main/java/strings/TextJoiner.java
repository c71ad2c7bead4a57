/*
 * Appends each part onto the given builder, changing it, and returns its whole text, including
 * anything it held before; a null part adds "null".
 */
package strings;

/**
 * Joins texts onto a builder.
 */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
