package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.articlesearch.Tag;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The search tags of a service (GET search/v1/tags?q=&limit=, most used first): the trending tags
 * when q is empty, and the tags of the articles that match q otherwise.
 */
public final class TagsResponse {
    private TagsResponse() {
    }

    /** A tag of the articles that match a query. */
    public static final class ArticleTag {
        public final String value;

        public ArticleTag(String value) {
            this.value = value;
        }
    }

    /**
     * Builds the request in defer, so each subscription sends a new request, on the io scheduler
     * set below. The answer must be a JSON array of objects; an element without a "value" string
     * ends the Single with an error.
     */
    private static Single<List<String>> values(String query, Service service, int limit) {
        return Single.defer(() -> {
            ServiceRequest request = new ServiceRequest(service, "search/v1/tags");
            // A null query is sent as an empty q, which asks for the trending tags.
            request.uriBuilder.appendQueryParameter("q", query == null ? "" : query);
            request.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
            return request.get();
        }).map(json -> {
            List<String> values = new ArrayList<>();
            // Any answer that is not a JSON array makes Gson throw, so the Single fails.
            for (JsonElement tag : json.getAsJsonArray()) {
                values.add(tag.getAsJsonObject().get("value").getAsString());
            }
            return values;
        }).subscribeOn(Schedulers.io());
    }

    /** The trending tags (query "") or the tags of the query's articles, at most limit. */
    public static Single<List<Tag>> request(String query, Service service, int limit) {
        return values(query, service, limit).map(values -> {
            List<Tag> tags = new ArrayList<>();
            for (String value : values) {
                tags.add(new Tag(value));
            }
            return tags;
        });
    }

    /** The tags of the articles that match the query, at most limit. */
    public static Single<List<ArticleTag>> articleTags(String query, Service service, int limit) {
        return values(query, service, limit).map(values -> {
            List<ArticleTag> tags = new ArrayList<>();
            for (String value : values) {
                tags.add(new ArticleTag(value));
            }
            return tags;
        });
    }
}
