/*
 * Holds one shared comparator for auto-delivery subscriptions, built on a string comparison that
 * handles null values itself.
 */
package sorting;

import java.util.Comparator;

import subscriptions.AutoDeliverySubscription;

/**
 * Orders of auto-delivery subscriptions.
 */
public final class SubscriptionComparators {

    /** By title (case-insensitive, untitled last), then by cid. */
    public static final Comparator<AutoDeliverySubscription> DEFAULT_ORDER = new Comparator<AutoDeliverySubscription>() {
        @Override
        public int compare(AutoDeliverySubscription a, AutoDeliverySubscription b) {
            int byTitle = compareNullable(a.title, b.title);
            return byTitle != 0 ? byTitle : compareNullable(a.cid, b.cid);
        }
    };

    private SubscriptionComparators() {
    }

    /**
     * Null sorts after any text and ties with another null: (null, "Abc") gives 1, so the untitled
     * one comes second, and two null titles give 0, so the cid decides.
     */
    private static int compareNullable(String a, String b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        return a.compareToIgnoreCase(b);
    }
}
