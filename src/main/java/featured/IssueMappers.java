/*
 * Maps a hot spot's featured items to FeaturedContent for an RxJava map step, through the single
 * shared INSTANCE. Each object item becomes a document or a publication by its kind field, in
 * input order, while non-object items are dropped, so the result can be shorter than the array.
 */
package featured;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import api.PublicationRequests;
import app.issuesearch.FeaturedContent;
import app.util.ServiceAccess;
import io.reactivex.functions.Function;

/**
 * Reads the items of a hot spot's featured content: each is a publication, or a document when its
 * "kind" is "document".
 */
public final class IssueMappers implements Function<JsonArray, List<FeaturedContent>> {
    public static final IssueMappers INSTANCE = new IssueMappers();

    private IssueMappers() {
    }

    @Override
    public List<FeaturedContent> apply(JsonArray items) {
        // The service is read once per call and passed to every publication parsed from this
        // array.
        Service service = ServiceAccess.getService();
        List<FeaturedContent> content = new ArrayList<>();
        for (JsonElement element : items) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject object = element.getAsJsonObject();
            // Calling equalsIgnoreCase on the literal tolerates a missing kind: null gives false,
            // so such items are parsed as publications.
            if ("document".equalsIgnoreCase(string(object, "kind"))) {
                content.add(new FeaturedContent.FeaturedContentDocument(new Document(string(object, "cid"),
                        string(object, "title"), string(object, "imageUrl"), string(object, "direction"),
                        string(object, "url"), string(object, "date"), string(object, "description"))));
            } else {
                content.add(new FeaturedContent.FeaturedContentPublication(PublicationRequests.parseItem(object, service)));
            }
        }
        return content;
    }

    /**
     * Absent and JSON null fields both give null; other values go through getAsString, so a number
     * such as 5 comes back as "5".
     */
    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
