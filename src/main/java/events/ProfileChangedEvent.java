package events;

/**
 * An event after which the screens that list the reader's titles load them again: the signed-in user's profile was read again
 * (UserInfoEvent). The screens listen for this type; the event classes that stand for it implement it.
 */
public interface ProfileChangedEvent {
}
