package events;

/**
 * An event after which the screens that list the reader's titles load them again: items were added
 * to or removed from the library (MyLibraryEvents.Changed). The screens listen for this type; the
 * event classes that stand for it implement it.
 */
public interface LibraryChangedEvent {
}
