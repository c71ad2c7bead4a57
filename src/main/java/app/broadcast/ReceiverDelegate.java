/*
 * BroadcastReceiver whose constructor fixes its mode: mode 0 forwards every broadcast to a
 * BroadcastListener, and mode 1 runs a Kotlin callback only for audio-becoming-noisy intents.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ReceiverDelegate extends BroadcastReceiver {

    public final Object target;
    public final int mode;

    public ReceiverDelegate(BroadcastListener listener) {
        target = listener;
        mode = 0;
    }

    public ReceiverDelegate(Function0 action) {
        target = action;
        mode = 1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                ((BroadcastListener) target).onReceive(context, intent);
                break;
            case 1:
                // A null intent gives a null action, which fails the comparison, so the callback
                // is skipped.
                if (Intrinsics.areEqual(intent == null ? null : intent.getAction(),
                        "android.media.AUDIO_BECOMING_NOISY"))
                    ((Function0) target).invoke();
        }
    }
}
