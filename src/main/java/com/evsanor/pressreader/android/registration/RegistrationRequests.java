/*
 * Carries a sparse map from key to PendingState through a Parcel. writeToParcel writes the count,
 * then for each entry the key, the state's request code and its Bundle of values. CREATOR reads
 * them back in that same order and rebuilds each PendingState, so both sides must change together.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import state.PendingState;

/**
 * The registration steps still waiting for a result (by request code), handed to the registration
 * screen in its arguments so that it can resume them.
 */
public class RegistrationRequests implements Parcelable {
    public final SparseArray<PendingState> pending;

    public RegistrationRequests(SparseArray<PendingState> pending) {
        // A null map becomes an empty one, so get and isEmpty never meet null.
        this.pending = pending == null ? new SparseArray<PendingState>() : pending;
    }

    public static RegistrationRequests create(SparseArray<PendingState> pending) {
        return new RegistrationRequests(pending);
    }

    public PendingState get(int requestCode) {
        // Returns null when no step is stored under requestCode.
        return pending.get(requestCode);
    }

    public boolean isEmpty() {
        return pending.size() == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pending.size());
        for (int i = 0; i < pending.size(); i++) {
            PendingState state = pending.valueAt(i);
            dest.writeInt(pending.keyAt(i));
            // The key and the state's own request code are written separately, so a state filed
            // under a different key keeps both.
            dest.writeInt(state.requestCode);
            dest.writeBundle(state.values);
        }
    }

    public static final Creator<RegistrationRequests> CREATOR = new Creator<RegistrationRequests>() {
        @Override
        public RegistrationRequests createFromParcel(Parcel source) {
            int size = source.readInt();
            SparseArray<PendingState> pending = new SparseArray<>(size);
            for (int i = 0; i < size; i++) {
                int key = source.readInt();
                int requestCode = source.readInt();
                // The Bundle is read with this class's loader so that parcelable values inside it
                // can be unmarshalled.
                Bundle values = source.readBundle(RegistrationRequests.class.getClassLoader());
                pending.put(key, new PendingState(requestCode, values));
            }
            return new RegistrationRequests(pending);
        }

        @Override
        public RegistrationRequests[] newArray(int size) {
            return new RegistrationRequests[size];
        }
    };
}
