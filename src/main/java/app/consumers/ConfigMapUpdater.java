package app.consumers;

import java.util.HashMap;

import app.config.ConfigMap;
import app.config.ServiceConfiguration;
import io.reactivex.functions.Consumer;

/**
 * Puts each newly loaded set of service configurations into the map; an answer without any
 * leaves the map empty.
 */
public final class ConfigMapUpdater implements Consumer<Object> {
    public final ConfigMap owner;

    public ConfigMapUpdater(ConfigMap owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object configurations) {
        // Null becomes an empty map, so readers never get null from here; a value that is not a
        // HashMap fails the cast with a ClassCastException.
        owner.configurations = configurations != null
                ? (HashMap<String, ServiceConfiguration>) configurations
                : new HashMap<String, ServiceConfiguration>();
    }
}
