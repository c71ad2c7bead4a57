package events;

/**
 * An event after which a publication's details are loaded again: something was bought (PurchaseEvent). The screens listen for
 * this type; the event classes that stand for it implement it.
 */
public interface FavoriteRemovedEvent {
}
