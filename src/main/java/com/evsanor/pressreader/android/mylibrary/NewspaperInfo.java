package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

/**
 * An issue to open: the title's cid (newspaperId is the same cid under the order code's name), the
 * issue date (date is the day asked for, where it differs), the service it comes from and where
 * the user found it.
 */
public class NewspaperInfo implements Parcelable {
    public String cid;
    public String newspaperId;
    public Date issueDate;
    public Date date;
    public String serviceName;
    public String sourceInfo;
    /** The page to read from (1 is the first). */
    public int currentPage = 1;

    public NewspaperInfo() {
    }

    public static NewspaperInfo create(String cid, Date issueDate) {
        NewspaperInfo info = new NewspaperInfo();
        info.cid = cid;
        // Sets both names, so getCid gives the same answer whichever one is read.
        info.newspaperId = cid;
        info.issueDate = issueDate;
        return info;
    }

    /** The cid, whichever of the two names holds it. */
    public String getCid() {
        // When both are set, cid wins.
        return cid != null ? cid : newspaperId;
    }

    /** The issue date, or the day asked for. */
    public Date getIssueDate() {
        return issueDate != null ? issueDate : date;
    }

    /** The issue date as yyyyMMdd. */
    public String getIssueDateString() {
        Date issue = getIssueDate();
        // Locale.US keeps the digits in ASCII on any device locale.
        return issue != null ? new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(issue) : null;
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected NewspaperInfo(Parcel in) {
        cid = in.readString();
        newspaperId = in.readString();
        // -1 stands for a null date, so a date of exactly -1 ms reads back as null.
        long issueTime = in.readLong();
        issueDate = issueTime != -1 ? new Date(issueTime) : null;
        long dateTime = in.readLong();
        date = dateTime != -1 ? new Date(dateTime) : null;
        serviceName = in.readString();
        sourceInfo = in.readString();
        currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(newspaperId);
        dest.writeLong(issueDate != null ? issueDate.getTime() : -1);
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeString(serviceName);
        dest.writeString(sourceInfo);
        dest.writeInt(currentPage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewspaperInfo> CREATOR = new Creator<NewspaperInfo>() {
        @Override
        public NewspaperInfo createFromParcel(Parcel in) {
            return new NewspaperInfo(in);
        }

        @Override
        public NewspaperInfo[] newArray(int size) {
            return new NewspaperInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewspaperInfo)) {
            return false;
        }
        NewspaperInfo other = (NewspaperInfo) o;
        // Equal when the resolved cid and issue date match; service, source and page are not
        // compared. hashCode uses the same two values.
        return Objects.equals(getCid(), other.getCid()) && Objects.equals(getIssueDate(), other.getIssueDate());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCid(), getIssueDate());
    }
}
