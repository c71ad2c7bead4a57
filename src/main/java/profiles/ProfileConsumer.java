package profiles;

import io.reactivex.functions.Consumer;

/**
 * Hands the answer of a profile request to the controller; the number tells which request it was.
 */
public final class ProfileConsumer implements Consumer<Object> {
    public final ProfileController controller;
    public final int request;

    public ProfileConsumer(ProfileController controller, int request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public void accept(Object result) {
        // The request number is passed on unchanged; any answer clears the controller's last
        // error.
        controller.onRequestCompleted(request, result);
    }
}
