/*
 * Injection provider that returns a new DialogNotificationHelper on each get call; Holder keeps
 * one shared provider instance.
 */
package app.core;

import javax.inject.Provider;

public final class DialogHelperProvider implements Provider {

    public static final class Holder {
        public static final DialogHelperProvider INSTANCE = new DialogHelperProvider();
    }

    @Override
    public Object get() {
        return (new DialogNotificationHelper());
    }
}
