package app.providers;

import am.a_2;

/**
 * Stateless provider; every get call builds a fresh ComponentA, never a shared one.
 */
public final class WidgetProvider implements a_2 {

    @Override
    public Object get() {
        return new ComponentA();
    }

    public static final class InstanceHolder {
        public static final WidgetProvider INSTANCE = new WidgetProvider();
    }
}
