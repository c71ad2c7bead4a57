package app.images;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.account.UserStateLoader;
import app.core.UserState;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The images of a service (its logo, its account's picture) and, for the order screen, whether
 * the account's subscription payment failed. Urls are empty when the service has none.
 */
public class ServiceImages {

    /**
     * The picture of the service's account, else the service's logo.
     */
    public static Single<String> getThumbnailUrl(Service service) {
        // An empty photo url counts as none and falls back to the logo. When both are missing, the
        // url is the empty string.
        String url = service == null ? null : (!TextUtils.isEmpty(service.photoUrl) ? service.photoUrl : service.logoUrl);
        // The url is never null, as an RxJava Single cannot emit null.
        return Single.just(url == null ? "" : url);
    }

    public static Single<String> getLogoUrl(Service service) {
        String url = service == null ? null : service.logoUrl;
        return Single.just(url == null ? "" : url);
    }

    /**
     * The image that stands for a service without its own logo: its logo url (empty when none).
     */
    public static Object getDefaultImage(Service service) {
        // This is the same value as getLogoUrl, given at once rather than as a Single.
        return service == null || service.logoUrl == null ? "" : service.logoUrl;
    }

    /**
     * True when the renewal of the service account's subscription failed: it renews by itself,
     * has products, and has run out. Reads the user state from the service on the io scheduler.
     */
    public static Single<Boolean> getThumbnailSingle(final Service service) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Anonymous services have no subscription, so no user state is read for them.
                if (service == null || service.isAnonymous()) {
                    return Boolean.FALSE;
                }
                UserState state = UserStateLoader.loadOrEmpty(service);
                // All three must hold. A lapsed plan that does not renew, or one without products,
                // does not count.
                return state.isAutoRenew && state.hasActiveProducts() && state.isExpired();
            }
        }).subscribeOn(Schedulers.io());
    }
}
