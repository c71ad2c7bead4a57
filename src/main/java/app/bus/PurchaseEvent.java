package app.bus;

import events.FavoriteRemovedEvent;

/**
 * Posted on the event bus when the reader bought an issue, a title or a subscription.
 */
public class PurchaseEvent implements FavoriteRemovedEvent {
    public final String productId;

    public PurchaseEvent(String productId) {
        // The product id is stored as given; the constructor accepts null.
        this.productId = productId;
    }
}
