package api;

/**
 * The answer to an order of an issue.
 */
public class OrderResponse {

    /** The edition an order is for; the external id names it in a linked outside account. */
    public static class Edition {
        public String externalId;

        /**
         * This creates an empty edition whose externalId stays null until it is set.
         */
        public Edition() {
        }
    }
}
