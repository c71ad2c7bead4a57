/*
 * Provider that creates a new ComponentA on every get(); InstanceHolder keeps one shared provider,
 * created when it is first accessed.
 */
package app.providers;

import javax.inject.Provider;

public final class WidgetProvider implements Provider {

    @Override
    public Object get() {
        return new ComponentA();
    }

    public static final class InstanceHolder {
        public static final WidgetProvider INSTANCE = new WidgetProvider();
    }
}
