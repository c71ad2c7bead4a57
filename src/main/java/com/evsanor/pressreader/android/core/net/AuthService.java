package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

import tasks.ServiceTask;

/**
 * The short-lived access token of the signed-in account of a service (GET auth/AccessToken), for
 * the requests that carry it in their url. Blocks; run it off the main thread.
 */
public final class AuthService {
    public final app.config2.AppSettings settings;
    public final app.settings.LocalSettings localSettings;
    public final app.core.ServiceRepository services;
    public final app.session.AuthStorage storage;

    /** The injector's form (ProviderFactory); the tokens themselves are asked through requestAccessToken. */
    public AuthService(app.config2.AppSettings settings, app.settings.LocalSettings localSettings, app.core.ServiceRepository services,
            app.session.AuthStorage storage) {
        this.settings = settings;
        this.localSettings = localSettings;
        this.services = services;
        this.storage = storage;
    }

    /** The account's access token; fails with TokenRetrievalException when the service gives none. */
    public static String requestAccessToken(Service service) throws TokenRetrievalException {
        try {
            return (String) new ServiceTask(service, 1).call();
        } catch (Exception e) {
            throw new TokenRetrievalException(e);
        }
    }

    /** The service did not give an access token (not signed in, unreachable, a bad answer). */
    public static class TokenRetrievalException extends Exception {
        public TokenRetrievalException(Throwable cause) {
            super(cause);
        }
    }
}
