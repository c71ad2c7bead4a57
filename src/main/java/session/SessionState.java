package session;

/**
 * The reader's session as analytics reports it: the user and device ids while a user is signed in.
 */
public class SessionState {
    public String userId;
    public String deviceId;

    public SessionState() {
    }

    public SessionState(String userId, String deviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
    }

    /** A session of a signed-in user. */
    public boolean isActive() {
        // An empty userId counts as signed out; deviceId is not checked.
        return userId != null && !userId.isEmpty();
    }
}
