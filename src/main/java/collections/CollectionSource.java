/*
 * load builds the request path from the collection's id and turns each object in the answer into
 * an Article through ArticleParser, tagging it with the collection's id when markMembers is set.
 * When the service, the collection or its id is null, it returns an empty list and makes no
 * request.
 */
package collections;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.articles.ArticleParser;
import articles.Article;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import json.JsonUtils;

/**
 * Where the articles of a collection come from: the service's collections api,
 * GET collections/v1/collections/{id}/articles, answering [article...] or {"Items":[article...]}.
 * Without a signed-in service the collection is empty.
 */
public class CollectionSource {
    public final Service service;
    public final String cookies;
    public final Collection collection;
    public final boolean sortByDate;
    public final boolean markMembers;

    public CollectionSource(Service service, String cookies, Collection collection, boolean sortByDate, boolean markMembers) {
        this.service = service;
        this.cookies = cookies;
        this.collection = collection;
        this.sortByDate = sortByDate;
        this.markMembers = markMembers;
    }

    public Single<List<Article>> load() {
        if (service == null || collection == null || collection.id == null) {
            // The cast types Single.just as a list of articles to match the return type.
            return Single.just((List<Article>) new ArrayList<Article>());
        }
        ApiRequest request = new ApiRequest(service, "collections/v1/collections/" + collection.id + "/articles");
        return request.get().map(new Function<JsonElement, List<Article>>() {
            @Override
            public List<Article> apply(JsonElement element) {
                List<Article> articles = new ArrayList<>();
                JsonArray array = null;
                // A bare array is used as it is. An object is searched for its list under Items,
                // items, Articles or articles. Any other answer, null included, gives an empty
                // list.
                if (element != null && element.isJsonArray()) {
                    array = element.getAsJsonArray();
                } else if (element != null && element.isJsonObject()) {
                    array = JsonUtils.optArray(element.getAsJsonObject(), "Items", "items", "Articles", "articles");
                }
                if (array != null) {
                    for (JsonElement item : array) {
                        // Entries that are not objects are skipped, so an array mixing objects and
                        // strings yields only the parsed objects.
                        if (item.isJsonObject()) {
                            Article article = ArticleParser.parse(item.getAsJsonObject());
                            // With markMembers set, each article lists this collection in its
                            // collectionIds, which is the non-empty set that CollectionFilter
                            // checks for.
                            if (markMembers && collection.id != null) {
                                article.collectionIds.add(collection.id);
                            }
                            articles.add(article);
                        }
                    }
                }
                return articles;
            }
        });
    }
}
