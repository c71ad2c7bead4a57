package com.evsanor.pressreader.android.core.net;

import java.text.SimpleDateFormat;

import dates.DateFormats;

/**
 * Date formats of the XML service requests.
 */
public final class ServiceDates {
    private ServiceDates() {
    }

    /**
     * The format of <issueDate> in requests, e.g. 2024-03-05; a new instance per call.
     */
    public static SimpleDateFormat issueDateFormat() {
        // SimpleDateFormat is not thread-safe, so keep each instance to one thread rather than
        // sharing it.
        return DateFormats.getIssueDateFormat();
    }
}
