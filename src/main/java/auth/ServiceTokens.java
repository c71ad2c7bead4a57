package auth;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.Map;

/**
 * The access tokens that sign-in gave each service, by service id.
 */
public final class ServiceTokens {
    /**
     * Shared by all instances; every access goes through the synchronized static methods, so the
     * class lock guards it.
     */
    private static final Map<Long, String> TOKENS = new HashMap<>();

    private final String token;

    private ServiceTokens(String token) {
        this.token = token;
    }

    public static synchronized ServiceTokens forService(Service service) {
        // The token is read once: a later put does not change this instance. A null service gives
        // an instance with no token.
        return new ServiceTokens(service != null ? TOKENS.get(service.id) : null);
    }

    public static synchronized void put(Service service, String token) {
        // A null token removes the entry. Unlike forService, put needs a non-null service.
        if (token == null) {
            TOKENS.remove(service.id);
        } else {
            TOKENS.put(service.id, token);
        }
    }

    /** The token, or null when the service has none. */
    public String value() {
        return token;
    }
}
