package dateutil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the account screens.
 */
public final class DateUtils {
    /** A day as the service writes it: yyyy-MM-dd. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Holds only the constant and is never instantiated.
     */
    private DateUtils() {
    }
}
