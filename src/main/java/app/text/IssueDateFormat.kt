package app.text

import java.text.DateFormat
import java.util.Date

/**
 * Issue dates as the payment screens show them: the device's medium date, e.g. "Mar 5, 2024";
 * an unknown date is empty.
 */
object IssueDateFormat {
    /**
     * Lets Java call IssueDateFormat.format without going through INSTANCE.
     */
    @JvmStatic
    fun format(date: Date?): String =
        if (date == null) "" else DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
}
