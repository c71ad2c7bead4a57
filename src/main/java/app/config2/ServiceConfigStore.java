package app.config2;

import android.content.Context;

import app.core.ServiceRepository;

/** The configuration that each stored service gives the app. */
public final class ServiceConfigStore {
    public final Context context;
    public final ServiceRepository services;

    /**
     * Keeps the context and the repository of stored services as given.
     */
    public ServiceConfigStore(Context context, ServiceRepository services) {
        this.context = context;
        this.services = services;
    }
}
