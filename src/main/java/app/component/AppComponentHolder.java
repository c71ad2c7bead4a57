package app.component;

import javax.inject.Provider;

import app.data.OrderData;

/**
 * The feature bindings in use (current); by default the OEM order screen gets a fresh data
 * source each time.
 */
public final class AppComponentHolder {
    /**
     * The provider builds a new OrderData on every get(), so no two callers share one.
     */
    public static AppComponentHolder current = new AppComponentHolder(new OemOrderBindingImpl(new Provider<OrderData>() {
        @Override
        public OrderData get() {
            return new OrderData();
        }
    }));

    public final OemOrderBinding orderBinding;

    public AppComponentHolder(OemOrderBinding orderBinding) {
        this.orderBinding = orderBinding;
    }
}
