package app.core;

import events.LogoutEvent;
import io.reactivex.functions.Predicate;

/**
 * Lets through the logout events that name the service that was left; a logout of no service
 * changes no reachability.
 */
public final class LogoutEventFilter implements Predicate<LogoutEvent> {
    public static final LogoutEventFilter INSTANCE = new LogoutEventFilter();

    private LogoutEventFilter() {
    }

    @Override
    public boolean test(LogoutEvent event) {
        // Null events are dropped too, so later steps can read event.service without checking.
        return event != null && event.service != null;
    }
}
