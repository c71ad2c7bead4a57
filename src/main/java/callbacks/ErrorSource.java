package callbacks;

import app.handlers.Logger;
import io.reactivex.functions.Action;

/**
 * The last step of the hub's refresh of its services: notes that the refresh ran through.
 */
public final class ErrorSource implements Action {
    /**
     * One shared instance, since it holds no state.
     */
    public static final ErrorSource INSTANCE = new ErrorSource();

    private ErrorSource() {
    }

    @Override
    public void run() {
        // Only logs; nothing else changes.
        Logger.debug("PublicationsHubVM", "services refreshed");
    }
}
