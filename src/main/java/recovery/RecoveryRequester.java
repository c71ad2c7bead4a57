/*
 * request posts the name and email as JSON to auth/RecoverPassword on the io scheduler and
 * observes on the main thread. Success is ignored, and errors go to a CallbackDispatcher built
 * with this requester and the same name and email. handleError records an error and its retry
 * action, and retry runs that action once.
 */
package recovery;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonObject;

import app.dispatch.CallbackDispatcher;
import app.handlers.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the service to send a password recovery message for a user name or email. A failed request
 * is kept with the action that repeats it, so the screen can offer a retry.
 */
public class RecoveryRequester {
    public final Service service;
    /**
     * Holds every request's subscription; disposing it stops requests still in flight.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Throwable lastError;
    public Runnable pendingRetry;

    public RecoveryRequester(Service service) {
        this.service = service;
    }

    public void request(String userName, String email) {
        JsonObject body = new JsonObject();
        body.addProperty("userName", userName);
        body.addProperty("email", email);
        ApiRequest request = new ApiRequest(service, "auth/RecoverPassword");
        request.setBody(body);
        disposables.add(request.post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), new CallbackDispatcher(this, userName, email)));
    }

    public void handleError(Throwable error, Runnable retry) {
        Logger.error("RecoveryRequester", error);
        // Only the latest failure and its retry are kept.
        lastError = error;
        pendingRetry = retry;
    }

    public void retry() {
        Runnable retry = pendingRetry;
        // Cleared before running, so a retry that fails again can store its own new retry without
        // it being wiped.
        pendingRetry = null;
        lastError = null;
        if (retry != null) {
            retry.run();
        }
    }
}
