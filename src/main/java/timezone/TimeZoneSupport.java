package timezone;

/**
 * Remembers whether the bundled joda-time zone data and the time-zone receiver were set up in
 * this process.
 */
public final class TimeZoneSupport {
    public static boolean initialized;

    private TimeZoneSupport() {
    }
}
