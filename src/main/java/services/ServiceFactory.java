package services;

import android.content.Context;

import app.config2.FeatureFlagSource;
import app.core.ServiceRepository;

/**
 * Factory of service objects built by the injector (SwitchProvider case 2) with the context, the
 * feature flags and the repository of stored services.
 */
public final class ServiceFactory {
    public final Context context;
    public final FeatureFlagSource featureFlagSource;
    public final ServiceRepository serviceRepository;

    /**
     * Stores the three injected values as given; none is checked for null.
     */
    public ServiceFactory(Context context, FeatureFlagSource featureFlagSource, ServiceRepository serviceRepository) {
        this.context = context;
        this.featureFlagSource = featureFlagSource;
        this.serviceRepository = serviceRepository;
    }
}
