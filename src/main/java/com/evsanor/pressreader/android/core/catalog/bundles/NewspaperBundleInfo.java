package com.evsanor.pressreader.android.core.catalog.bundles;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Locale;

/**
 * One title of a bundle: its cid (or "all" for every title of the bundle), its name, the
 * service's id of the title within the bundle, the price of this title alone (0 when only the
 * whole bundle is sold), the issue date it applies to and how long a bought copy stays readable.
 */
public class NewspaperBundleInfo implements Parcelable {
    public String cid;
    public String title;
    public String titleId;
    public double price;
    public Date issueDate;
    public Date validUntil;

    public NewspaperBundleInfo() {
    }

    public NewspaperBundleInfo(String cid, String title, String titleId, double price, Date issueDate, Date validUntil) {
        this.cid = cid;
        this.title = title;
        this.titleId = titleId;
        this.price = price;
        this.issueDate = issueDate;
        this.validUntil = validUntil;
    }

    /**
     * The copy shares the same Date objects, so changing one through setTime also changes the
     * other.
     */
    public NewspaperBundleInfo copy() {
        return new NewspaperBundleInfo(cid, title, titleId, price, issueDate, validUntil);
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The title's price with the currency, e.g. "1.99 CAD".
     */
    public String formatPrice(String currency) {
        // Two decimals in the device locale, and no currency suffix when the currency is empty.
        return Bundle.formatPrice(price, currency);
    }

    /**
     * Reads in exactly the order writeToParcel writes; change both together.
     */
    protected NewspaperBundleInfo(Parcel in) {
        cid = in.readString();
        title = in.readString();
        titleId = in.readString();
        price = in.readDouble();
        long date = in.readLong();
        // Long.MIN_VALUE stands for a null date, as in Bundle.
        issueDate = date == Long.MIN_VALUE ? null : new Date(date);
        long until = in.readLong();
        validUntil = until == Long.MIN_VALUE ? null : new Date(until);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(title);
        dest.writeString(titleId);
        dest.writeDouble(price);
        dest.writeLong(issueDate == null ? Long.MIN_VALUE : issueDate.getTime());
        dest.writeLong(validUntil == null ? Long.MIN_VALUE : validUntil.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewspaperBundleInfo> CREATOR = new Creator<NewspaperBundleInfo>() {
        @Override
        public NewspaperBundleInfo createFromParcel(Parcel in) {
            return new NewspaperBundleInfo(in);
        }

        @Override
        public NewspaperBundleInfo[] newArray(int size) {
            return new NewspaperBundleInfo[size];
        }
    };

    @Override
    public String toString() {
        // Locale.US keeps a dot as the decimal separator here, unlike formatPrice, which follows
        // the device locale.
        return String.format(Locale.US, "NewspaperBundleInfo(cid=%s, title=%s, price=%.2f)", cid, title, price);
    }
}
