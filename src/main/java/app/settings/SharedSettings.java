package app.settings;

import app.util.f_2;

public final class SharedSettings {

    /**
     * Volatile so a replaced store is seen by every thread without locking.
     */
    public static volatile f_2 store = new f_2(5);
}
