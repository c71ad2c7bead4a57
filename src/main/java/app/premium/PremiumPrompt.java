package app.premium;

/**
 * The prompt that offers premium access.
 */
public final class PremiumPrompt {

    /**
     * Only a holder for the Listener type; it is never instantiated.
     */
    private PremiumPrompt() {
    }

    /**
     * Told whether the user took the offer.
     */
    public interface Listener {
        void onResult(boolean accepted);
    }
}
