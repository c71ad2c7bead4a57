package app.payment2;

import com.evsanor.pressreader.android.core.Service;

import app.bundles3.ApiResponse;
import app.handlers.Logger;
import io.reactivex.disposables.CompositeDisposable;

/**
 * One purchase of a bundle (or of titles of a bundle) through the service, started from the
 * payment confirmation: the service it is bought from, the screen that shows its progress and
 * result, and the disposables that end with that screen. response is the service's answer once
 * it arrived (null when the purchase failed before one).
 */
public final class BundlePurchaseHelper {
    public final Service service;
    public final BaseFragment2 fragment;
    public final CompositeDisposable disposables;
    public ApiResponse response;
    /**
     * Set by onPurchaseFinished whether or not an answer came, so finished with a null response
     * means a failure before any answer.
     */
    public boolean finished;

    public BundlePurchaseHelper(Service service, BaseFragment2 fragment, CompositeDisposable disposables) {
        this.service = service;
        this.fragment = fragment;
        this.disposables = disposables;
    }

    /**
     * Records the end of the purchase; null means it failed without an answer.
     */
    public void onPurchaseFinished(ApiResponse response) {
        this.response = response;
        this.finished = true;
        Logger.log("Payment", "bundle purchase finished: " + (response == null ? "no answer" : response.getStatus()));
    }

    public boolean isSuccess() {
        // A purchase with no answer counts as failed; otherwise the service's own verdict decides.
        return response != null && response.isSuccess();
    }
}
