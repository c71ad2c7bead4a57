package strings;

/**
 * Small text helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The text with the padding put in front of it, e.g. padStart("0", "5") is "05".
     */
    public static String padStart(String padding, String text) {
        // Plain concatenation with no target length, so the padding is added even when the text is
        // already long.
        return padding + text;
    }
}
