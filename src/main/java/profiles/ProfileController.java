package profiles;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The outside systems linked to the user's profile: the requests that change them, the one whose
 * details are shown, and the outcome of the last request.
 */
public class ProfileController {
    /**
     * Holds the request subscriptions, so they can all be disposed together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public String detailsId;
    public Object lastResult;
    public Throwable lastError;

    public void showDetails(String id) {
        detailsId = id;
    }

    /**
     * A success replaces the last result and clears any earlier error.
     */
    public void onRequestCompleted(int request, Object result) {
        lastResult = result;
        lastError = null;
    }

    public void onRequestFailed(int request, Throwable error) {
        lastError = error;
    }
}
