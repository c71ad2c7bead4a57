package app.providers;

import am.a_2;

/**
 * Stateless provider; every get call builds a fresh ComponentB, never a shared one.
 */
public final class EngineProvider implements a_2 {

    @Override
    public Object get() {
        return new ComponentB();
    }

    public static final class InstanceHolder {
        public static final EngineProvider INSTANCE = new EngineProvider();
    }
}
