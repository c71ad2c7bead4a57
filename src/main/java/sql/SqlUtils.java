package sql;

/**
 * Small helpers for building SQL text.
 */
public final class SqlUtils {

    private SqlUtils() {
    }

    /**
     * Appends a number to a condition that ends with its operator, e.g. ("service_id=", 5) gives
     * "service_id=5". Only numbers are joined this way, so no quoting is needed.
     */
    public static String whereClause(String columnAndOperator, long value) {
        // value is a long, so it always appends as digits with an optional minus sign.
        return columnAndOperator + value;
    }
}
