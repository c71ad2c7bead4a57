package services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.handlers.AppLog;

/**
 * Picks the data folder again when external storage is mounted or unmounted.
 */
public class MediaStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("DataStorage", "Media state changed: " + intent.getAction());
        // Picks the folder again on every media broadcast, mounted or removed alike.
        DataStorage.init();
    }
}
