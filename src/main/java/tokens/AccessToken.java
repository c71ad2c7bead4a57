package tokens;

/**
 * A short-lived access token and when it expires (milliseconds since the epoch).
 */
public class AccessToken {
    public final String token;
    public final long expiresAt;

    public AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired(long now) {
        return now >= expiresAt;
    }
}
