/*
 * Each broadcast delivered to this receiver pushes the current connected state, re-read from
 * NetworkUtils, into NetworkUtils.connectivitySubject.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.connectivitySubject.onNext(NetworkUtils.isNetworkConnected());
    }
}
