package social;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.util.ServiceAccess;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Lists the social networks that accounts of the current service can be linked to
 * (GET v1/social/networks; the legacy list adds legacy=1).
 */
public class SocialSearchService {

    public Single<List<SocialNetwork>> loadNetworks() {
        return load(false);
    }

    public Single<List<SocialNetwork>> loadLegacyNetworks() {
        return load(true);
    }

    private Single<List<SocialNetwork>> load(boolean legacy) {
        // The service is taken when load is called, not when the Single is subscribed.
        Service service = ServiceAccess.getService();
        ApiRequest request = new ApiRequest(service, "v1/social/networks");
        if (legacy) {
            // Only the legacy list adds legacy=1. The current list sends no flag at all.
            request.uriBuilder.appendQueryParameter("legacy", "1");
        }
        return request.get().map(new Function<JsonElement, List<SocialNetwork>>() {
            @Override
            public List<SocialNetwork> apply(JsonElement json) {
                List<SocialNetwork> networks = new ArrayList<>();
                // An answer that is not an array gives an empty list, and entries that are not
                // objects are skipped.
                if (json != null && json.isJsonArray()) {
                    for (JsonElement element : json.getAsJsonArray()) {
                        if (element.isJsonObject()) {
                            networks.add(SocialNetwork.fromJson(element.getAsJsonObject()));
                        }
                    }
                }
                return networks;
            }
        });
    }

    /**
     * A screen's activity result, for a social network's own sign-in screen; the networks are
     * linked through the account's web page here, so nothing waits for it.
     */
    public io.reactivex.disposables.Disposable onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Already disposed, so a caller may dispose it or check it without any effect.
        return io.reactivex.disposables.Disposables.disposed();
    }
}
