package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The billing information of an account as the payment screens show it: the value of each card
 * and address field by the id of its view (card type, masked number, holder, street, city, state,
 * country, zip, expiry).
 */
public class BillingInfoUiData implements Parcelable {
    /**
     * Keys are view resource ids, one entry per field.
     */
    public final HashMap<Integer, String> fields = new HashMap<>();

    public BillingInfoUiData() {
    }

    public BillingInfoUiData(Map<Integer, String> fields) {
        if (fields != null) {
            // The map is copied, so later changes to it do not reach this object. Null gives an
            // empty object.
            this.fields.putAll(fields);
        }
    }

    public String get(int id) {
        // Null both for a field never set and for one set to null.
        return fields.get(id);
    }

    public boolean isEmpty() {
        return fields.isEmpty();
    }

    protected BillingInfoUiData(Parcel in) {
        // Reads exactly what writeToParcel writes: the count, then key and value pairs. A null
        // value comes back as null.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            fields.put(key, in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this layout breaks the Parcel constructor, which reads it in the same order.
        dest.writeInt(fields.size());
        for (Map.Entry<Integer, String> entry : fields.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BillingInfoUiData> CREATOR = new Creator<BillingInfoUiData>() {
        @Override
        public BillingInfoUiData createFromParcel(Parcel in) {
            return new BillingInfoUiData(in);
        }

        @Override
        public BillingInfoUiData[] newArray(int size) {
            return new BillingInfoUiData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Equal when the same ids map to equal values; the order of entries does not matter.
        return o instanceof BillingInfoUiData && fields.equals(((BillingInfoUiData) o).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }
}
