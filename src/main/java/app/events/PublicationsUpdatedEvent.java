package app.events;

/**
 * Posted on the event bus when the titles of the catalog changed, so that lists of titles load
 * again.
 */
public final class PublicationsUpdatedEvent {
}
