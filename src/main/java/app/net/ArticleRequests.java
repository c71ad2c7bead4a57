/*
 * Requests each id's article in turn, waiting for every answer before the next, and returns them
 * together as one JSON object.
 */
package app.net;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Set;

import io.reactivex.Single;

/**
 * Article requests by id: the articles of the search's region items, each read from
 * v1/articles/{id}, answered together as {"Articles": [...]}.
 */
public final class ArticleRequests {
    private ArticleRequests() {
    }

    public static Single<JsonElement> getArticlesByRegions(Service service, Set<String> regionIds, String source, HashMap<String, Object> params) {
        // Nothing is requested until the Single is subscribed; the waits then happen on the
        // subscribing thread.
        return Single.fromCallable(() -> {
            JsonArray articles = new JsonArray();
            for (String id : regionIds) {
                // A failed request throws from blockingGet and fails the whole Single; answers
                // keep the set's iteration order.
                articles.add(new ServiceRequest(service, "v1/articles/" + id).get().blockingGet());
            }
            JsonObject answer = new JsonObject();
            answer.add("Articles", articles);
            return answer;
        });
    }
}
