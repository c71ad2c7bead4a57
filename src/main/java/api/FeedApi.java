/*
 * Turns the service's feed answers into HomeFeedSection lists and sends the reader's bookmark
 * changes. sectionsRequest builds the URI from whichever filters are set, and sections runs it and
 * hands the JSON to parseSections. parseSections walks each section's interests, page sets and
 * articles, calling parseArticle and parsePageSet for the nested objects. CollectionsApi.articles
 * reuses parseSections, so a change to the parsing changes both feeds. Missing keys are read
 * through optArray and optString, which yield an empty array or null instead of failing. An entry
 * that is not a JSON object still makes getAsJsonObject throw, which fails the whole Single.
 */
package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import articles.Article;
import articles.ArticleImage;
import io.reactivex.Single;
import pages.PageSet;
import search.SearchSuggestion;

/**
 * Requests of the service's article feed (JSON, under the service's url): the sections of the
 * home feed with their articles (and what else a section may show: its type, interests, page
 * sets), one channel or collection at a time, and the bookmarks.
 */
public final class FeedApi {
    public static final String SECTIONS_PATH = "feed/v1/sections";
    public static final String BOOKMARKS_PATH = "feed/v1/bookmarks";

    private FeedApi() {
    }

    /**
     * The sections of the feed; channel (a channel's cid) or collection (a collection's id) narrow
     * it to that source when set, date to the articles of that day (yyyy-MM-dd).
     */
    public static ServiceRequest sectionsRequest(Service service, String channel, String collection, String date) {
        // Each filter is appended only when non-null, so a null leaves its parameter out entirely,
        // while an empty string is still sent as an empty value.
        ServiceRequest request = new ServiceRequest(service, SECTIONS_PATH);
        if (channel != null) {
            request.uriBuilder.appendQueryParameter("channel", channel);
        }
        if (collection != null) {
            request.uriBuilder.appendQueryParameter("collection", collection);
        }
        if (date != null) {
            request.uriBuilder.appendQueryParameter("date", date);
        }
        return request;
    }

    public static Single<List<HomeFeedSection>> sections(Service service, String channel, String collection, String date) {
        // The same parser maps collection articles in CollectionsApi, so both answers must keep
        // the {"sections":[...]} shape.
        return sectionsRequest(service, channel, collection, date).get().map(FeedApi::parseSections);
    }

    /**
     * Adds the article to the user's bookmarks; the answer holds the new bookmark's id. Needs a
     * signed-in service.
     */
    public static Single<String> addBookmark(Service service, Article article) {
        JsonObject body = new JsonObject();
        // Prefers the shared article id over the feed entry's own id; parseArticle already copies
        // id into articleId when the key is absent, so the fallback only matters when articleId
        // was sent as JSON null.
        body.addProperty("articleId", article.articleId != null ? article.articleId : article.id);
        ServiceRequest request = new ServiceRequest(service, BOOKMARKS_PATH).setBody(body);
        request.requiresAuth = true;
        return request.post().map(element -> {
            // A non-object answer is read as an empty object, so the Single yields "" rather than
            // an error when no id comes back.
            JsonObject json = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            return json.has("id") ? json.get("id").getAsString() : "";
        });
    }

    /** Removes the bookmark of that id. */
    public static Single<JsonElement> removeBookmark(Service service, String bookmarkId) {
        ServiceRequest request = new ServiceRequest(service, BOOKMARKS_PATH + "/" + bookmarkId);
        request.requiresAuth = true;
        return request.delete();
    }

    static List<HomeFeedSection> parseSections(JsonElement element) {
        List<HomeFeedSection> sections = new ArrayList<>();
        // A null or non-object answer gives an empty list, not an error.
        if (element == null || !element.isJsonObject()) {
            return sections;
        }
        JsonArray array = optArray(element.getAsJsonObject(), "sections");
        for (JsonElement item : array) {
            JsonObject json = item.getAsJsonObject();
            HomeFeedSection section = new HomeFeedSection(optString(json, "id"), optString(json, "title"));
            section.subtitle = optString(json, "subtitle");
            // -1 marks a section that sent no type.
            section.type = json.has("type") ? json.get("type").getAsInt() : -1;
            section.category = optString(json, "category");
            for (JsonElement interest : optArray(json, "interests")) {
                section.interests.add(SearchSuggestion.fromJson(interest.getAsJsonObject()));
            }
            for (JsonElement pageSet : optArray(json, "pageSets")) {
                section.pageSets.add(parsePageSet(pageSet.getAsJsonObject()));
            }
            for (JsonElement articleElement : optArray(json, "articles")) {
                // The section title is passed down so an article without its own "section" still
                // gets a section name.
                Article article = parseArticle(articleElement.getAsJsonObject(), section.title);
                // the image of its card
                for (JsonElement imageElement : optArray(articleElement.getAsJsonObject(), "images")) {
                    JsonObject image = imageElement.getAsJsonObject();
                    JsonElement width = image.get("width");
                    JsonElement height = image.get("height");
                    // A missing width or height becomes 0.
                    ArticleImage parsed = new ArticleImage(optString(image, "id"), optString(image, "url"),
                            width != null ? width.getAsInt() : 0, height != null ? height.getAsInt() : 0);
                    // Each image keeps a back-reference to the article that owns it.
                    parsed.article = article;
                    article.images.add(parsed);
                }
                section.articles.add(article);
            }
            sections.add(section);
        }
        return sections;
    }

    static Article parseArticle(JsonObject json, String sectionTitle) {
        Article article = new Article();
        article.id = optString(json, "id");
        // When the key is absent, articleId repeats id, so bookmark code can use articleId either
        // way.
        article.articleId = json.has("articleId") ? optString(json, "articleId") : article.id;
        article.title = optString(json, "title");
        // The summary text is stored in slug.
        article.slug = optString(json, "summary");
        String section = optString(json, "section");
        // The article's own section name wins over the enclosing section's title.
        article.sectionName = section != null ? section : sectionTitle;
        article.date = optString(json, "date");
        article.bookmarkId = optString(json, "bookmarkId");
        article.layout = optString(json, "layout");
        return article;
    }

    /** A page set of {"id","key","startPage","pages":[{"number","date","imageUrl"}]}. */
    static PageSet parsePageSet(JsonObject json) {
        PageSet pageSet = new PageSet();
        pageSet.id = optString(json, "id");
        pageSet.key = optString(json, "key");
        // A missing startPage counts as 1, while a missing page number below stays 0.
        pageSet.startPage = json.has("startPage") ? json.get("startPage").getAsInt() : 1;
        for (JsonElement item : optArray(json, "pages")) {
            JsonObject page = item.getAsJsonObject();
            PageSet.Page parsed = new PageSet.Page();
            parsed.number = page.has("number") ? page.get("number").getAsInt() : 0;
            parsed.date = optString(page, "date");
            parsed.imageUrl = optString(page, "imageUrl");
            pageSet.pages.add(parsed);
        }
        return pageSet;
    }

    private static JsonArray optArray(JsonObject json, String name) {
        JsonElement value = json.get(name);
        // Missing or non-array values become a fresh empty array, so the callers' loops simply run
        // zero times.
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static String optString(JsonObject json, String name) {
        JsonElement value = json.get(name);
        // Absent keys and JSON null both give null; numbers and booleans come back as their text.
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }
}
