package profiles;

import io.reactivex.functions.Consumer;

import app.handlers.Logger;

/**
 * Hands the failure of a profile request to the controller; the number tells which request it was.
 */
public final class ProfileErrorConsumer implements Consumer<Throwable> {
    public final ProfileController controller;
    public final int request;

    public ProfileErrorConsumer(ProfileController controller, int request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public void accept(Throwable error) {
        // Logged first, so the failure is in the log even if the controller then throws.
        Logger.error("ProfileController", error);
        // The controller keeps its last result; only the error is replaced.
        controller.onRequestFailed(request, error);
    }
}
