/*
 * Provides a new SubscriptionCache on every get() call, and the holder exposes one shared factory.
 */
package app.cachestore;

import javax.inject.Provider;

public final class SubscriptionCacheFactory implements Provider {
    @Override
    public Object get() {
        return new SubscriptionCache();
    }

    public static final class SubscriptionCacheFactoryHolder {
        public static final SubscriptionCacheFactory INSTANCE = new SubscriptionCacheFactory();
    }
}
