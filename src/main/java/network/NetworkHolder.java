package network;

import android.content.Context;

/**
 * Holds the app's connectivity manager.
 */
public class NetworkHolder {
    /**
     * The context given at construction; final, never replaced.
     */
    public final Context context;

    public NetworkHolder(Context context) {
        this.context = context;
    }
}
