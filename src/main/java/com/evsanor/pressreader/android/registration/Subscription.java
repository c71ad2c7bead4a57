package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subscription offer the user can pick: its id, title, price text and, once the user has paid,
 * the payment token. It travels between screens as a Parcelable.
 */
public class Subscription implements Parcelable {
    public String id;
    public String title;
    public String priceText;
    /**
     * Token of the completed payment; null while the subscription is not paid.
     */
    public String paymentToken;

    /**
     * Empty, for callers that fill the fields later.
     */
    public Subscription() {
    }

    public Subscription(String id, String title, String priceText) {
        this.id = id;
        this.title = title;
        this.priceText = priceText;
    }

    protected Subscription(Parcel in) {
        // Same order as writeToParcel. A null paymentToken comes back as null.
        id = in.readString();
        title = in.readString();
        priceText = in.readString();
        paymentToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(priceText);
        dest.writeString(paymentToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    @Override
    public String toString() {
        // paymentToken is left out, so printing a subscription never shows it.
        return "Subscription(id=" + id + ", title=" + title + ", priceText=" + priceText + ')';
    }
}
