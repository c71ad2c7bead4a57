package collections;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import api.CollectionsApi;
import api.PublicationRequests;
import app.di.AppServices;
import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The signed-in user's collections of saved articles on the service (JSON, under the service's
 * url): GET and POST v1/profiles/current/collections (the collections; a new one by name), GET and
 * PUT v1/articles/{id}/collections (the collections an article is in; PUT sets them).
 */
public class CollectionsRepository {
    public static final String USER_COLLECTIONS_PATH = "v1/profiles/current/collections";

    /** A switch of the collections, kept in the app's preferences (e.g. "collections_cache"). */
    public static boolean isFlagEnabled(String name, long fallback) {
        // Any non-zero stored value counts as enabled; a missing key uses the fallback.
        return AppServices.getInstance().getNetworkManager().preferences.getLong(name, fallback) != 0L;
    }

    /** The user's collections: a JSON array of {id, name, sortOrder, isDefault}; none without an account. */
    public Single<JsonElement> getCollections(Service service) {
        // No service or an anonymous one gives an empty array with no request.
        if (service == null || service.isAnonymous()) {
            return Single.just((JsonElement) new JsonArray());
        }
        ServiceRequest request = new ServiceRequest(service, USER_COLLECTIONS_PATH);
        // Every request here needs the signed-in user's authorization.
        request.requiresAuth = true;
        return request.get();
    }

    public Single<JsonElement> getAllCollections(Service service) {
        return getCollections(service);
    }

    /** The collections the article is in: a JSON array of {id}; none without an account. */
    public Single<JsonArray> getCollections(Service service, String articleId) {
        if (service == null || service.isAnonymous()) {
            return Single.just(new JsonArray());
        }
        ServiceRequest request = new ServiceRequest(service, "v1/articles/" + articleId + "/collections");
        request.requiresAuth = true;
        return request.get().map(PublicationRequests::array);
    }

    public Single<JsonArray> getArticleCollections(Service service, String articleId) {
        return getCollections(service, articleId);
    }

    /** Puts the article in exactly these collections. */
    public Completable addToCollections(Service service, articles.Article article, Set<Collection> collections) {
        // Unlike the reads, there is no anonymous check here; the request goes out for any
        // service.
        ServiceRequest request = new ServiceRequest(service, "v1/articles/" + article.getKey() + "/collections")
                .setBody(CollectionsApi.buildCollectionsBody(Collection.getIds(collections)));
        request.requiresAuth = true;
        // The answer's body is dropped; only success or failure is passed on.
        return request.put().ignoreElement();
    }

    /** Makes a collection of that name for the user; the answer is the new collection. */
    public Single<Collection> createCollection(Service service, String name) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        ServiceRequest request = new ServiceRequest(service, USER_COLLECTIONS_PATH).setBody(body);
        request.requiresAuth = true;
        // The answer is wrapped in a one-element array so CollectionList.parse reads it. If it is
        // not an object, the list is empty, get(0) throws, and the Single fails.
        return request.post().map(json -> {
            JsonArray one = new JsonArray();
            one.add(json);
            return collection.CollectionList.parse(one, false).get(0);
        });
    }
}
