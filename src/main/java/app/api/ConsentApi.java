package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The account's e-mail consents: the news digest and offers and promotions. Every update sends
 * both flags (PUT v1/accounts/current/consent, {"newsDigestEnabled": .., "offersEnabled": ..}) and
 * keeps them in the service's user info once the service accepted them.
 */
public final class ConsentApi {
    private ConsentApi() {
    }

    /**
     * Note the argument order: promoEnabled comes first here, while the body writes
     * newsDigestEnabled first.
     */
    public static Completable updateEmailConsent(final Service service, final boolean promoEnabled, final boolean newsDigestEnabled) {
        JsonObject body = new JsonObject();
        body.addProperty("newsDigestEnabled", newsDigestEnabled);
        body.addProperty("offersEnabled", promoEnabled);
        ApiRequest request = new ApiRequest(service, "v1/accounts/current/consent");
        // The consent belongs to the signed-in account, so the request must carry its auth.
        request.requiresAuth = true;
        request.setBody(body);
        return request.put()
                .doOnSuccess(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement answer) {
                        // The local copy changes only after the service accepted the update; a
                        // failed request leaves userInfo as it was.
                        if (service != null && service.userInfo != null) {
                            service.userInfo.newsDigestEnabled = newsDigestEnabled;
                            service.userInfo.offersEnabled = promoEnabled;
                        }
                    }
                })
                .ignoreElement()
                .subscribeOn(Schedulers.io());
    }
}
