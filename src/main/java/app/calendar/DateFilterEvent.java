package app.calendar;

import java.util.Date;

/**
 * The user picked a day in the date filter of the home: the feed shows that day's articles (cid is
 * the title the filter belongs to, when there is one).
 */
public class DateFilterEvent {
    /**
     * Null when the filter belongs to no title; subscribers get it as the popup held it.
     */
    public final String cid;
    public final Date date;

    public DateFilterEvent(String cid, Date date) {
        this.cid = cid;
        this.date = date;
    }
}
