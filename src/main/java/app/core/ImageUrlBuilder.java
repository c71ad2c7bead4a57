/*
 * Builds image request URLs by appending optional query parameters to a base URL. UrlParameters
 * carries the values as nullable fields, and buildUrl appends only the ones that are set, in a
 * fixed order. splitUrlQuery splits the result into a base part and a query part starting with
 * '?'. UrlSource lets any object supply both the base URL and the parameters to buildUrlFrom.
 */
package app.core;

import android.net.Uri;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ImageUrlBuilder {
    public final SimpleDateFormat dateFormatter;

    public ImageUrlBuilder() {
        // Dates come out as year, two-digit month and two-digit day with no separators; Locale.US
        // keeps the digits ASCII whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        this.dateFormatter = simpleDateFormat;
    }

    /**
     * Returns null for a null or empty base URL. Otherwise it splits the built URL on '?' and
     * keeps the first two pieces: 'a?b=1' gives ('a', '?b=1'), and a URL without '?' gives (url,
     * '').
     */
    public final Pair<String, String> splitUrlQuery(String returnImageUrl, UrlParameters parameters) {
        if (returnImageUrl == null || returnImageUrl.length() == 0) {
            return null;
        }
        List<String> strings = StringsKt.split(buildUrl(returnImageUrl, parameters), new char[]{'?'}, false, 0);
        if (strings.size() > 1) {
            return new Pair<>(strings.get(0), Intrinsics.stringPlus("?", strings.get(1)));
        }
        return new Pair<>(strings.get(0), "");
    }


    /**
     * Appends in the order cid, v, ver, date, page, width, height, ticket, skipping each absent
     * value. For example, base '/img' with cid 'a', version 3 and page 2 gives
     * '/img?cid=a&v=3&page=2'.
     */
    public final String buildUrl(String returnImageUrl, UrlParameters parameters) {
        Uri.Builder buildUpon;
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        // This check runs after parameters is verified non-null, so null parameters throw even
        // when the base is empty.
        if (returnImageUrl == null || returnImageUrl.length() == 0) {
            return "";
        }
        buildUpon = Uri.parse(returnImageUrl).buildUpon();
        String cid = parameters.cid;
        if (cid != null) {
            buildUpon.appendQueryParameter("cid", cid);
        }
        Number version = parameters.version;
        if (version != null) {
            buildUpon.appendQueryParameter("v", String.valueOf(version.intValue()));
        }
        String expungeVersion = parameters.expungeVersion;
        if (expungeVersion != null) {
            // An expunge version of "0" counts as absent and adds no ver parameter; any other
            // non-null string, even an empty one, is appended.
            if (!Intrinsics.areEqual(expungeVersion, "0")) {
                buildUpon.appendQueryParameter("ver", expungeVersion);
            }
        }
        // A Date takes precedence: dateAsString is used only when date is null and the string is
        // non-empty, so at most one date parameter is added.
        if (parameters.date != null) {
            buildUpon.appendQueryParameter("date", dateFormatter.format(parameters.date));
        } else {
            String dateAsString = parameters.dateAsString;
            if (!(dateAsString == null || dateAsString.length() == 0)) {
                buildUpon.appendQueryParameter("date", parameters.dateAsString);
            }
        }
        Number page = parameters.page;
        if (page != null) {
            buildUpon.appendQueryParameter("page", String.valueOf(page.intValue()));
        }
        Number width = parameters.width;
        if (width != null) {
            buildUpon.appendQueryParameter("width", String.valueOf(width.intValue()));
        }
        Number height = parameters.height;
        if (height != null) {
            buildUpon.appendQueryParameter("height", String.valueOf(height.intValue()));
        }
        String ticket = parameters.ticket;
        if (ticket != null) {
            buildUpon.appendQueryParameter("ticket", ticket);
        }
        Uri.Builder builder = buildUpon;
        String buildUrl = builder.build().toString();
        // Kotlin non-null check on the built string; the long message is only the expression text
        // it would report.
        Intrinsics.checkNotNullExpressionValue(buildUrl, "parse(baseUrl)\n            .buildUpon()\n            .apply {\n                parameters.cid?.let { appendQueryParameter(KEY_CID, it) }\n                parameters.version?.let { appendQueryParameter(KEY_VERSION, it.toString()) }\n                val expungeVersion = parameters.expungeVersion\n                if (expungeVersion != null && expungeVersion != \"0\") appendQueryParameter(KEY_EXPUNGE_VERSION, expungeVersion)\n                if (parameters.date != null) {\n                    appendQueryParameter(KEY_DATE, dateFormatter.format(parameters.date))\n                } else if (parameters.dateAsString.isNullOrEmpty().not()) {\n                    appendQueryParameter(KEY_DATE, parameters.dateAsString)\n                }\n                parameters.page?.let { appendQueryParameter(KEY_PAGE, it.toString()) }\n                parameters.width?.let { appendQueryParameter(KEY_WIDTH, it.toString()) }\n                parameters.height?.let { appendQueryParameter(KEY_HEIGHT, it.toString()) }\n                parameters.ticket?.let { appendQueryParameter(KEY_TICKET, it) }\n            }\n            .build()\n            .toString()");
        return buildUrl;
    }

    /**
     * When the base URL is empty, getParameters is never called, so a source may return null
     * parameters in that case.
     */
    public final String buildUrlFrom(UrlSource urlSource) {
        String baseUrl = urlSource.getBaseUrl();
        if (baseUrl == null || baseUrl.length() == 0) {
            return "";
        }
        return buildUrl(baseUrl, urlSource.getParameters());
    }

    /**
     * Value object in which a null field means the query parameter is left out; equals and
     * hashCode cover all nine fields, so equal parameters give equal URLs.
     */
    public static final class UrlParameters {

        public final Integer page;
        public final Date date;
        public final String dateAsString;

        public final Integer height;
        public final Integer width;

        public final Integer version;
        public final String cid;
        public final String expungeVersion;
        public final String ticket;

        public UrlParameters(final String cid, final Integer page, final Date date, final String dateAsString, final Integer version, final String expungeVersion, final Integer width, final Integer height, final  String ticket) {
            this.cid = cid;
            this.page = page;
            this.date = date;
            this.dateAsString = dateAsString;
            this.version = version;
            this.expungeVersion = expungeVersion;
            this.width = width;
            this.height = height;
            this.ticket = ticket;
        }

        public UrlParameters() {
            // Mask 511 covers every bit that the masking constructor checks, so all fields end up
            // null and buildUrl adds no parameters.
            this(null, null, null, null, null, null, null, null, null, 511);
        }

        public UrlParameters(final String cid, final Integer page, final Date date, final String dateAsString, final Integer version, final String expungeVersion, final Integer width, final Integer height, final String ticket, final int mask) {
            // Each mask bit, from 1 for cid up to 128 for height, replaces the matching argument
            // with null; for example, mask 6 drops page and date. The ticket argument is not
            // passed on, so ticket is null here.
            this((mask & 1) != 0 ? null : cid, (mask & 2) != 0 ? null : page, (mask & 4) != 0 ? null : date, (mask & 8) != 0 ? null : dateAsString, (mask & 16) != 0 ? null : version, (mask & 32) != 0 ? null : expungeVersion, (mask & 64) != 0 ? null : width, (mask & 128) != 0 ? null : height, null);
        }

        @Override
        public String toString() {
            return "Parameters(cid=" + cid + ", page=" + page + ", date=" + date + ", dateAsString=" + dateAsString + ", version=" + version + ", expungeVersion=" + expungeVersion + ", width=" + width + ", height=" + height + ", ticket=" + ticket + ')';
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof UrlParameters)) {
                return false;
            }
            final UrlParameters url = (UrlParameters) o;
            if (!Intrinsics.areEqual(cid, url.cid)) {
                return false;
            }
            if (!Intrinsics.areEqual(page, url.page)) {
                return false;
            }
            if (!Intrinsics.areEqual(date, url.date)) {
                return false;
            }
            if (!Intrinsics.areEqual(dateAsString, url.dateAsString)) {
                return false;
            }
            if (!Intrinsics.areEqual(version, url.version)) {
                return false;
            }
            if (!Intrinsics.areEqual(expungeVersion, url.expungeVersion)) {
                return false;
            }
            if (!Intrinsics.areEqual(width, url.width)) {
                return false;
            }
            if (!Intrinsics.areEqual(height, url.height)) {
                return false;
            }
            if (!Intrinsics.areEqual(ticket, url.ticket)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses a 31-multiplier over the fields in the same order equals checks them, with null
            // fields adding 0, which keeps it consistent with equals.
            int hashCode = (cid == null ? 0 : cid.hashCode()) * 31;
            hashCode = (hashCode + (page == null ? 0 : page.hashCode())) * 31;
            hashCode = (hashCode + (date == null ? 0 : date.hashCode())) * 31;
            hashCode = (hashCode + (dateAsString == null ? 0 : dateAsString.hashCode())) * 31;
            hashCode = (hashCode + (version == null ? 0 : version.hashCode())) * 31;
            hashCode = (hashCode + (expungeVersion == null ? 0 : expungeVersion.hashCode())) * 31;
            hashCode = (hashCode + (width == null ? 0 : width.hashCode())) * 31;
            hashCode = (hashCode + (height == null ? 0 : height.hashCode())) * 31;
            return hashCode + (ticket == null ? 0 : ticket.hashCode());
        }

    }

    public interface UrlSource {

        UrlParameters getParameters();

        String getBaseUrl();

    }
}
