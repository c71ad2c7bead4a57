package state;

import android.os.Bundle;

/**
 * A registration step that is waiting for a result: the screen's request code and the values it
 * had collected so far.
 */
public class PendingState {
    public final int requestCode;
    public final Bundle values;

    public PendingState(int requestCode, Bundle values) {
        this.requestCode = requestCode;
        // A null bundle becomes an empty one, so values is never null.
        this.values = values == null ? new Bundle() : values;
    }
}
