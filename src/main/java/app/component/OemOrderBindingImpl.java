package app.component;

import javax.inject.Provider;

import app.data.OrderData;

/**
 * The OEM order screen's bindings: the provider of its data source.
 */
public final class OemOrderBindingImpl implements OemOrderBinding {
    /**
     * Whether get() gives a new OrderData each time depends on the provider passed in.
     */
    public final Provider<OrderData> viewModelProvider;

    public OemOrderBindingImpl(Provider<OrderData> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }
}
