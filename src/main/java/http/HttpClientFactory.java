package http;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client of the web service requests; one client is shared so that its
 * connection pool is reused.
 */
public class HttpClientFactory implements Provider<OkHttpClient> {
    private OkHttpClient client;

    @Override
    public synchronized OkHttpClient get() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }
}
