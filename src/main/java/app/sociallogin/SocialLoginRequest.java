/*
 * Runs a provider sign-in off the main thread. signIn shows progress, then on an io thread gets
 * the current service from ServiceCallable and runs SignInTask with the provider's key, client
 * name and id. Back on the main thread it hides progress and reports the signed-in service or the
 * error. All three listener fields are optional, and each is read only when its callback fires, so
 * it may be set or cleared after signIn is called.
 */
package app.sociallogin;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.consent.ServiceCallable;
import app.login.SignInTask;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs in to the current service with the key a sign-in provider gave (the "sign-in" request with
 * the provider's id and key). Progress, the signed-in service and a failure go to the listeners set
 * on the request, on the main thread.
 */
public class SocialLoginRequest {

    public interface ProgressListener {
        void showProgress();

        void hideProgress();
    }

    public interface ResultListener {
        void onSignedIn(Service service);
    }

    public interface ErrorListener {
        void onError(Throwable error);
    }

    public final Activity activity;
    public ProgressListener accessProgress;
    public ResultListener downloadProgress;
    public ErrorListener confirmListeners;

    public SocialLoginRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * The returned Disposable belongs to the caller, who should dispose it when the screen goes;
     * once disposed, neither callback below runs.
     */
    public Disposable signIn(final String authKey, final String clientName, final String providerId) {
        if (accessProgress != null) {
            accessProgress.showProgress();
        }
        // fromCallable routes any exception from the service lookup or from SignInTask to the
        // error consumer below.
        return Single.fromCallable(() -> {
                    Service service = ServiceCallable.INSTANCE.call();
                    return new SignInTask(service, null, authKey, clientName, providerId).call();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Service>() {
                    @Override
                    public void accept(Service service) {
                        if (accessProgress != null) {
                            accessProgress.hideProgress();
                        }
                        // The signed-in service goes to the result listener held in
                        // downloadProgress.
                        if (downloadProgress != null) {
                            downloadProgress.onSignedIn(service);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // Progress is hidden on failure as well as on success, so a request that
                        // ends either way leaves no spinner showing.
                        if (accessProgress != null) {
                            accessProgress.hideProgress();
                        }
                        if (confirmListeners != null) {
                            confirmListeners.onError(error);
                        }
                    }
                });
    }
}
