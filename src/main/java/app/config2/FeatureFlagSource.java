package app.config2;

/**
 * Source of the feature flags that the services factory reads; the injector supplies it.
 */
public interface FeatureFlagSource {
}
