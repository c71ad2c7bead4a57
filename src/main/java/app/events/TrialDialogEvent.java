package app.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Asks for the trial dialog once sign-in has finished, for the service the user signed in to.
 */
public class TrialDialogEvent {
    /**
     * The service signed in to; the dialog is shown for it.
     */
    public final Service service;

    public TrialDialogEvent(Service service) {
        this.service = service;
    }
}
