/*
 * Broadcast receiver that, for each broadcast it gets, refreshes StorageUtils' external storage
 * flags and notifies its listeners.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StorageStateReceiver extends BroadcastReceiver {
    public StorageStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StorageUtils.updateStorageState();
    }
}
