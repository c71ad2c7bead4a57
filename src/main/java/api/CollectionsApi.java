package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

import collection.CollectionList;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Requests of article collections (JSON, under the service's url): GET v1/collections?q= (the
 * publisher's collections matching a text), GET v1/profiles/{profileId}/collections (a profile's
 * collections), DELETE v1/articles/{articleId}/collections (take an article out of every collection),
 * GET v1/collections/{id}/articles (the articles of a collection, as sections: a publisher's
 * collection such as "latest-news", a topic, "bookmarks" or one of the user's).
 */
public final class CollectionsApi {
    public static final String COLLECTIONS_PATH = "v1/collections";

    private CollectionsApi() {
    }

    /** The collections whose name matches the term. */
    public static Single<CollectionList> search(Service service, String term) {
        ServiceRequest request = new ServiceRequest(service, COLLECTIONS_PATH);
        // A null term is sent as an empty q, so the parameter is always present.
        request.uriBuilder.appendQueryParameter("q", term == null ? "" : term);
        return request.get().map(new Function<JsonElement, CollectionList>() {
            @Override
            public CollectionList apply(JsonElement answer) {
                // array accepts a bare JSON array or {"items":[...]}. Any other answer gives an
                // empty list to parse.
                return CollectionList.parse(PublicationRequests.array(answer), true);
            }
        });
    }

    /** The answer listing the collections of a profile; signed in when asked. */
    public static Single<JsonElement> getCollections(Service service, String profileId, boolean authorized) {
        ServiceRequest request = new ServiceRequest(service, "v1/profiles/" + profileId + "/collections");
        // This is set explicitly both ways: sign-in is asked only when authorized is true.
        request.requiresAuth = authorized;
        return request.get();
    }

    /** The body of a request that puts an article into the collections: {"collectionIds":[...]}. */
    public static JsonObject buildCollectionsBody(Collection<String> ids) {
        JsonObject body = new JsonObject();
        JsonArray array = new JsonArray();
        // Null ids give an empty array, so "collectionIds" is always in the body.
        if (ids != null) {
            for (String id : ids) {
                array.add(id);
            }
        }
        body.add("collectionIds", array);
        return body;
    }

    /** The articles of the collection; the user's own ones need a signed-in service. */
    public static Single<java.util.List<com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection>> articles(
            Service service, String collectionId) {
        // This shares FeedApi's section parsing, so an answer that is not an object gives an empty
        // list rather than an error.
        return new ServiceRequest(service, COLLECTIONS_PATH + "/" + collectionId + "/articles").get().map(FeedApi::parseSections);
    }

    /** Takes the article out of every collection of the signed-in reader. */
    public static Completable clearArticleCollections(Service service, String articleId) {
        ServiceRequest request = new ServiceRequest(service, "v1/articles/" + articleId + "/collections");
        request.requiresAuth = true;
        // The answer body is dropped. Only success or failure reaches the subscriber.
        return request.delete().ignoreElement();
    }
}
