/*
 * Provider that creates a new ComponentB on every get(); InstanceHolder keeps one shared provider,
 * created when it is first accessed.
 */
package app.providers;

import javax.inject.Provider;

public final class EngineProvider implements Provider {

    @Override
    public Object get() {
        return new ComponentB();
    }

    public static final class InstanceHolder {
        public static final EngineProvider INSTANCE = new EngineProvider();
    }
}
