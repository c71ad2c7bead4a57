package app.util;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * A module object whose kind tells what it stands for (the containers hold several). As an HTTP
 * client source (kind 23, used in test mode in place of HttpClientFactory) it gives a client with
 * short timeouts and no retries, so a test fails fast instead of waiting on the network.
 */
public final class Cache implements Provider<OkHttpClient> {
    public final int kind;

    public Cache(int kind) {
        this.kind = kind;
    }

    @Override
    public OkHttpClient get() {
        return new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }
}
