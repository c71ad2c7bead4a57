package text;

/**
 * String helpers.
 */
public final class Strings {

    private Strings() {
    }

    /** The two strings joined; a null part counts as "null", as in string concatenation. */
    public static String concat(String first, String second) {
        return first + second;
    }
}
