package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

import tasks.ServiceTask;

/**
 * The short-lived access token of the signed-in account of a service (GET auth/AccessToken), for
 * the requests that carry it in their url. Blocks; run it off the main thread.
 */
public final class AuthService {
    private AuthService() {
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
