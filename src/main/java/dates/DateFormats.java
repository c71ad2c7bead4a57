package dates;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date formats of the service's requests and answers, independent of the device locale.
 * SimpleDateFormat is not thread-safe: the shared instances are for the main thread, and
 * getIssueDateFormat() gives each caller its own.
 */
public final class DateFormats {
    /**
     * Issue dates as the service sends and takes them, e.g. 2024-03-05.
     */
    public static final String ISSUE_DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Time stamps, e.g. 2024-03-05T14:30:00.
     */
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(ISSUE_DATE_PATTERN, Locale.US);
    public static final SimpleDateFormat defaultFormat = new SimpleDateFormat(ISSUE_DATE_PATTERN, Locale.US);

    private DateFormats() {
    }

    /**
     * A new instance on every call, so each caller can parse or format on its own thread without
     * sharing state.
     */
    public static SimpleDateFormat getIssueDateFormat() {
        return new SimpleDateFormat(ISSUE_DATE_PATTERN, Locale.US);
    }

    /**
     * A UTC time stamp format, for dates that the service gives in UTC.
     */
    public static SimpleDateFormat getUtcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Without this the device's zone applies, and a UTC stamp such as 14:30:00 would be read
        // as local time, off by that zone's offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
