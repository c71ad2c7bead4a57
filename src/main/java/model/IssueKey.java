package model;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.AppServices;

/**
 * Identifies one issue. An issue id starts with the title's cid (CID_LENGTH characters, or the
 * characters before the date) followed by the issue date as yyyyMMdd; the characters after the date carry the edition and version
 * (MyLibraryItem reads the version at indexes 18 and 19). A key built from a cid alone has no id
 * and no date.
 */
public class IssueKey {
    public static final int CID_LENGTH = 4;
    public static final String KEY_DATE_FORMAT = "yyyyMMdd";

    public final String issueId;
    public String title;
    public String cid;
    public Date date;
    public String edition;
    public int sequence;
    public String colorLogoUrl;
    public String whiteLogoUrl;
    /**
     * Path of the issue's PDF on the device, or null when it has none.
     */
    public String pdfPath;

    public IssueKey(String issueId, String title) {
        this.issueId = issueId;
        this.title = title;
        // An id shorter than CID_LENGTH leaves cid and date null.
        if (issueId != null && issueId.length() >= CID_LENGTH) {
            // The first guess is a four-character cid with the date at indexes 4 to 11.
            cid = issueId.substring(0, CID_LENGTH);
            if (issueId.length() >= CID_LENGTH + 8) {
                date = parseDate(issueId.substring(CID_LENGTH, CID_LENGTH + 8));
            }
            // a cid of another length: the date is the first valid yyyyMMdd (19xx or 20xx) that
            // only digits follow
            int start = findDate(issueId);
            // A date found at CID_LENGTH keeps the first guess. If none is found, the first guess
            // also stands, its date null when those eight characters are not a date. For
            // "abc2024031500" the date starts at 3: cid "abc", date 15 March 2024.
            if (start > 0 && start != CID_LENGTH) {
                cid = issueId.substring(0, start);
                date = parseDate(issueId.substring(start, start + 8));
            }
        }
    }

    /**
     * Where the issue date starts in an issue id: the first place after the cid that holds a valid
     * yyyyMMdd of 19xx or 20xx with only digits after it; -1 when there is none.
     */
    static int findDate(String issueId) {
        // Starting at 1 leaves the cid at least one character long.
        for (int start = 1; start + 8 <= issueId.length(); start++) {
            String year = issueId.substring(start, start + 2);
            // The digits-only check reaches the end of the id, so a date followed by letters is
            // passed over.
            if ((year.equals("19") || year.equals("20")) && issueId.substring(start).matches("\\d+")
                    && parseDate(issueId.substring(start, start + 8)) != null) {
                return start;
            }
        }
        return -1;
    }

    public static IssueKey fromCid(String cid) {
        // A cid-only key has no id and no date, and equals other keys by cid alone.
        IssueKey key = new IssueKey(null, null);
        key.cid = cid;
        return key;
    }

    /**
     * Parses a yyyyMMdd date; gives null when the text is not one.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        // A new format for each call, since SimpleDateFormat is not thread-safe. Non-lenient, so
        // "20240230" gives null. The result is midnight in the device's time zone.
        SimpleDateFormat format = new SimpleDateFormat(KEY_DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getId() {
        return issueId;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getCid() {
        return cid;
    }

    public Date getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    /**
     * The issue date as yyyyMMdd, which image and page requests send as the issue's date; null
     * when the date is unknown.
     */
    public String getKeyName() {
        if (date == null) {
            return null;
        }
        // Formats in the same default time zone that parseDate used, so the parsed day comes back
        // unchanged.
        return new SimpleDateFormat(KEY_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * The issue date in the given pattern and locale, or an empty string when the date is
     * unknown.
     */
    public String formatIssueText(String format, Locale locale) {
        if (date == null || format == null) {
            return "";
        }
        // A null locale falls back to the device default.
        return new SimpleDateFormat(format, locale == null ? Locale.getDefault() : locale).format(date);
    }

    /**
     * The title in lower case with every run of other characters than letters and digits turned
     * into one dash; the cid when there is no title.
     */
    public String getSlug() {
        if (TextUtils.isEmpty(title)) {
            return cid;
        }
        // Locale.US keeps lower-casing the same on every device. "The Globe & Mail" becomes
        // "the-globe-mail".
        String slug = title.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{Nd}]+", "-");
        int start = 0;
        int end = slug.length();
        while (start < end && slug.charAt(start) == '-') {
            start++;
        }
        while (end > start && slug.charAt(end - 1) == '-') {
            end--;
        }
        // A title of punctuation only gives "", not the cid.
        return slug.substring(start, end);
    }

    /**
     * The library's item for this issue, or null when the issue is not in the library.
     */
    public MyLibraryItem getLibraryItem() {
        // A key without an id is never looked up.
        if (issueId == null) {
            return null;
        }
        return AppServices.getInstance().getMyLibrary().findIssue(issueId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IssueKey)) {
            return false;
        }
        IssueKey other = (IssueKey) o;
        // Keys with ids compare by id only. Keys without one compare by cid, and a key with an id
        // never equals one without.
        return issueId == null ? other.issueId == null && TextUtils.equals(cid, other.cid) : issueId.equals(other.issueId);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals.
        return issueId != null ? issueId.hashCode() : (cid == null ? 0 : cid.hashCode());
    }

    @Override
    public String toString() {
        return "IssueKey(issueId=" + issueId + ", cid=" + cid + ", title=" + title + ')';
    }
}
