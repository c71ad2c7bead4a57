package events;

/**
 * An event after which a publication's details are loaded again: a user signed in (LoginEvent). The screens listen for
 * this type; the event classes that stand for it implement it.
 */
public interface SavedRemovedEvent {
}
