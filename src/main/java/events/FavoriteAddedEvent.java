package events;

/**
 * An event after which a publication's details are loaded again: a service was signed out (LogoutEvent). The screens listen for
 * this type; the event classes that stand for it implement it.
 */
public interface FavoriteAddedEvent {
}
