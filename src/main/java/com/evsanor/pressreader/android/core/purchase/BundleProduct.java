/*
 * Holds one sellable bundle as immutable fields and carries it between Android components as a
 * Parcelable. The constructors fill the fields: the longer one replaces a null period with one
 * month, and the shorter one always sets autoRenewable to false. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, because a parcel holds no
 * field names.
 */
package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subscription bundle that the service sells for a title: its id, title and price (as a number in
 * its currency, and as the text shown), the period one payment covers, and whether it renews
 * itself and is a public (catalog-wide) subscription.
 */
public class BundleProduct implements Parcelable {
    public final int id;
    public final String title;
    /** The price as shown, e.g. "9.99 USD". */
    public final String price;
    public final String priceText;
    public final double priceValue;
    public final String currencyCode;
    public final Period period;
    public final boolean autoRenewable;
    public final boolean publicSubscription;

    public BundleProduct(int id, String title, double priceValue, String currencyCode, String priceText, Period period,
                         boolean autoRenewable, boolean publicSubscription) {
        this.id = id;
        this.title = title;
        this.priceValue = priceValue;
        this.currencyCode = currencyCode;
        this.priceText = priceText;
        // price is set from the same argument as priceText, so the two fields always hold the same
        // string.
        this.price = priceText;
        // A null period falls back to one month, so writeToParcel can read period.count and
        // period.unit without a null check.
        this.period = period != null ? period : new Period(1, Period.PeriodUnit.Months);
        this.autoRenewable = autoRenewable;
        this.publicSubscription = publicSubscription;
    }

    /**
     * Takes publicSubscription before period, the reverse of the longer constructor, and always
     * passes false for autoRenewable.
     */
    public BundleProduct(int id, String title, double priceValue, String currencyCode, String priceText,
                         boolean publicSubscription, Period period) {
        this(id, title, priceValue, currencyCode, priceText, period, false, publicSubscription);
    }

    public double price() {
        return priceValue;
    }

    public String currency() {
        return currencyCode;
    }

    /** How long one payment lasts: count units. */
    public static final class Period {
        public enum PeriodUnit {
            Days,
            Weeks,
            Months,
            Years
        }

        public final int count;
        public final PeriodUnit unit;

        public Period(int count, PeriodUnit unit) {
            this.count = count;
            this.unit = unit;
        }
    }

    protected BundleProduct(Parcel in) {
        id = in.readInt();
        title = in.readString();
        priceValue = in.readDouble();
        currencyCode = in.readString();
        priceText = in.readString();
        price = priceText;
        // Reads run in the same order as writeToParcel. The unit comes back from its ordinal:
        // Period(3, Months) is written as 3 then 2, and values()[2] is Months again. Reordering or
        // removing PeriodUnit constants changes what a stored ordinal means.
        period = new Period(in.readInt(), Period.PeriodUnit.values()[in.readInt()]);
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        autoRenewable = in.readByte() != 0;
        publicSubscription = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeDouble(priceValue);
        dest.writeString(currencyCode);
        dest.writeString(priceText);
        dest.writeInt(period.count);
        dest.writeInt(period.unit.ordinal());
        dest.writeByte((byte) (autoRenewable ? 1 : 0));
        dest.writeByte((byte) (publicSubscription ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so there are no content flags to report.
        return 0;
    }

    public static final Creator<BundleProduct> CREATOR = new Creator<BundleProduct>() {
        @Override
        public BundleProduct createFromParcel(Parcel in) {
            return new BundleProduct(in);
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };
}
