package events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when the service started the account's free trial.
 */
public class TrialEvent {
    public final Service service;

    /**
     * Carries the service so listeners can tell which service began the trial.
     */
    public TrialEvent(Service service) {
        this.service = service;
    }
}
