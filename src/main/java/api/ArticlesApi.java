/*
 * Builds service requests for articles and turns their JSON into Article objects. Both get and
 * translate end in parse, which starts from the feed parser's article and then adds the page
 * fields, the access, the issue key, the images, the tags and the collection ids.
 * translationLanguages maps an array of language objects into Language values.
 */
package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import articles.Article;
import articles.ArticleAccess;
import articles.ArticleImage;
import articles.ArticleTag;
import articles.VideoImage;
import io.reactivex.Single;
import json.JsonUtils;
import languages.TranslationLanguages;
import model.IssueKey;

/**
 * Requests of articles (JSON, under the service's url): GET v1/articles/{id} (the article with its
 * text and images; a locked one only with the text the user may read), GET
 * v1/articles/{id}/translation?language= (the same, translated by the service) and GET
 * v1/translation/languages (the languages the service translates into).
 */
public final class ArticlesApi {
    private ArticlesApi() {
    }

    public static Single<Article> get(Service service, String articleId) {
        // The id is appended to the path exactly as given.
        return new ServiceRequest(service, "v1/articles/" + articleId).get().map(json -> parse(json.getAsJsonObject()));
    }

    public static Single<Article> translate(Service service, Article article, String language) {
        // The article's key is the id in the path. The language is set as a query parameter on the
        // request's uriBuilder before get() is called.
        ServiceRequest request = new ServiceRequest(service, "v1/articles/" + article.getKey() + "/translation");
        request.uriBuilder.appendQueryParameter("language", language);
        return request.get().map(json -> parse(json.getAsJsonObject()));
    }

    public static Single<List<TranslationLanguages.Language>> translationLanguages(Service service) {
        return new ServiceRequest(service, "v1/translation/languages").get().map(json -> {
            List<TranslationLanguages.Language> languages = new ArrayList<>();
            // PublicationRequests.array gives the elements. Each one must be a JSON object, or
            // getAsJsonObject throws.
            for (JsonElement item : PublicationRequests.array(json)) {
                JsonObject object = item.getAsJsonObject();
                // A missing iso, name or nativeName is passed on as null.
                languages.add(new TranslationLanguages.Language(JsonUtils.optString(object, null, "iso"),
                        JsonUtils.optString(object, null, "name"), JsonUtils.optString(object, null, "nativeName")));
            }
            return languages;
        });
    }

    /** An article of the service's JSON. */
    public static Article parse(JsonObject json) {
        // The base fields come from the feed parser, called with a null second argument. The lines
        // below overwrite or add to what it set.
        Article article = FeedApi.parseArticle(json, null);
        article.language = JsonUtils.optString(json, null, "language");
        article.text = JsonUtils.optString(json, null, "text");
        article.url = JsonUtils.optString(json, null, "url");
        article.postId = JsonUtils.optString(json, null, "postId");
        // The counts and the user's vote default to 0 when absent, and commenting is allowed
        // unless canComment is false.
        article.comments = JsonUtils.optInt(json, 0, "comments");
        article.commentsAllowed = JsonUtils.optBoolean(json, true, "canComment");
        article.upVotes = JsonUtils.optInt(json, 0, "upVotes");
        article.downVotes = JsonUtils.optInt(json, 0, "downVotes");
        article.currentVote = JsonUtils.optInt(json, 0, "userVote");
        // Only a true locked flag replaces access with PREVIEW. Otherwise the access the feed
        // parser set stays.
        if (JsonUtils.optBoolean(json, false, "locked")) {
            article.access = new ArticleAccess(ArticleAccess.PREVIEW);
        }
        String cid = JsonUtils.optString(json, null, "cid");
        if (cid != null) {
            // Dashes are stripped, so an issueDate of the form YYYY-MM-DD becomes YYYYMMDD and the
            // key's id is the cid followed by those digits. With no issueDate, the date part is
            // empty and the id is just the cid.
            String date = JsonUtils.optString(json, "", "issueDate").replace("-", "");
            article.issueKey = new IssueKey(cid + date, JsonUtils.optString(json, null, "publication"));
            article.issueKey.cid = cid;
            article.issueKey.date = IssueKey.parseDate(date);
        }
        // A missing images array is treated as empty, so the loop runs zero times. The same holds
        // for tags and collections below.
        JsonArray images = json.has("images") ? json.getAsJsonArray("images") : new JsonArray();
        for (JsonElement item : images) {
            JsonObject image = item.getAsJsonObject();
            String id = JsonUtils.optString(image, null, "id");
            String url = JsonUtils.optString(image, null, "url");
            String video = JsonUtils.optString(image, null, "video");
            // An image with a video value becomes a VideoImage without a size. Other images carry
            // a width and height, each 0 when absent.
            ArticleImage parsed = video != null ? new VideoImage(id, url, video)
                    : new ArticleImage(id, url, JsonUtils.optInt(image, 0, "width"), JsonUtils.optInt(image, 0, "height"));
            parsed.caption = JsonUtils.optString(image, null, "caption");
            // Each image keeps a link back to the article it belongs to.
            parsed.article = article;
            article.images.add(parsed);
        }
        JsonArray tags = json.has("tags") ? json.getAsJsonArray("tags") : new JsonArray();
        for (JsonElement item : tags) {
            JsonObject tag = item.getAsJsonObject();
            article.tags.add(new ArticleTag(JsonUtils.optString(tag, null, "id"), JsonUtils.optString(tag, null, "name")));
        }
        JsonArray collections = json.has("collections") ? json.getAsJsonArray("collections") : new JsonArray();
        for (JsonElement item : collections) {
            // Each entry of collections is read as a string id and added in order.
            article.collectionIds.add(item.getAsString());
        }
        return article;
    }
}
