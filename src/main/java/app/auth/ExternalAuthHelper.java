package app.auth;

/** Sign-in at an outside provider's page, for a page of the app that asked for it. */
public final class ExternalAuthHelper {
    /**
     * A holder for the Callback type; it is never instantiated.
     */
    private ExternalAuthHelper() {
    }

    /** Told how the sign-in at url ended: fpt when the provider gave a first-party token. */
    public interface Callback {
        void onError(String url);

        void onSuccess(String url, boolean fpt);
    }
}
