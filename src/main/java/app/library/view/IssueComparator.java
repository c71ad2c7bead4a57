/*
 * Sorts library items newest first by comparing each key with the right-hand item first. Download
 * time decides first, then publish time, but only if at least one item has been downloaded. Next
 * comes getSortDate, which is the expiry or else the publish time, and finally the issue date. For
 * example, downloads at 200 and 100 put the 200 item first.
 */
package app.library.view;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Comparator;
import java.util.Date;

public final class IssueComparator implements Comparator {

    public final Long getSortDate(MyLibraryItem item) {
        // An expireTime of 0 or less counts as unset, so the publish time is used instead.
        return item.expireTime <= 0 ? item.getPublishTime() : item.expireTime;
    }

    @Override
    public int compare(Object lhso, Object rhso) {
        MyLibraryItem lhs = (MyLibraryItem) lhso;
        MyLibraryItem rhs = (MyLibraryItem) rhso;

        Long leftDownloadTime = lhs.downloadTime;
        Long rightDownloadTime = rhs.downloadTime;

        int dateComparison = rightDownloadTime.compareTo(leftDownloadTime);

        if (dateComparison == 0) {
            // When both download times are 0, publish time is skipped and the comparison goes
            // straight to the sort date.
            if (leftDownloadTime != 0 || rightDownloadTime != 0){
                dateComparison = rhs.getPublishTime().compareTo(lhs.getPublishTime());
            }
        }

        if (dateComparison == 0) {
            final Date issueDate = lhs.getIssueDate();
            final Long currentTimestamp = getSortDate(lhs);

            final Date comparisonDate = rhs.getIssueDate();
            final Long comparisonTimestamp = getSortDate(rhs);

            dateComparison = comparisonTimestamp.compareTo(currentTimestamp);
            if (dateComparison == 0) {
                // Issue dates are compared only when both are present; otherwise the items compare
                // as equal.
                if (comparisonDate != null && issueDate != null) {
                    dateComparison = comparisonDate.compareTo(issueDate);
                }
            }
        }

        return dateComparison;
    }
}
