/*
 * Provides a new RequestCache on every get() call, and the holder exposes one shared factory.
 */
package app.cachestore;

import javax.inject.Provider;

public final class RequestCacheFactory implements Provider {
    @Override
    public Object get() {
        return new RequestCache();
    }

    public static final class RequestCacheFactoryHolder {
        public static final RequestCacheFactory INSTANCE = new RequestCacheFactory();
    }
}
