package events;

/**
 * An event after which the screens that list the reader's titles load them again: the titles
 * themselves changed. The screens listen for this type; the event classes that stand for it
 * implement it.
 */
public interface PublicationsChangedEvent {
}
