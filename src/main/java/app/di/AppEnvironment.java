package app.di;

import environment.DefaultEnvironmentConfig;

/**
 * The environment the services run in, from its configuration.
 */
public class AppEnvironment {
    /**
     * Final, so the environment keeps the configuration it was made with.
     */
    public final DefaultEnvironmentConfig config;

    public AppEnvironment(DefaultEnvironmentConfig config) {
        this.config = config;
    }
}
