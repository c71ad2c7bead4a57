package app.model;

/**
 * Hash helpers for value classes that mix their fields' hashes one after another.
 */
public final class ListHashUtils {

    private ListHashUtils() {
    }

    /**
     * Adds the hash of value (0 for null) to the hash built so far and multiplies the sum by
     * multiplier, ready for the next field.
     */
    public static int combine(Object value, int hashSoFar, int multiplier) {
        // E.g. combine("a", 0, 31) = (0 + 97) * 31 = 3007. Overflow wraps around, which is fine
        // for a hash.
        return (hashSoFar + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
