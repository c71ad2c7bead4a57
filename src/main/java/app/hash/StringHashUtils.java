package app.hash;

/**
 * Helpers for hashCode methods that fold fields one after another.
 */
public final class StringHashUtils {

    private StringHashUtils() {
    }

    /**
     * Adds the hash of value (0 for null) to the running hash and multiplies by multiplier, as
     * one step of a field-by-field hash.
     */
    public static int combine(String value, int hash, int multiplier) {
        // Example: combine("a", 1, 31) is (1 + 97) * 31 = 3038. Overflow wraps as int arithmetic
        // does.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
