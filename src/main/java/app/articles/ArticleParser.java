/*
 * Turns one JSON object of the articles API into an Article by reading each field under several
 * alternative key names. The constructor is private, so parse is the only entry point.
 */
package app.articles;

import com.google.gson.JsonObject;

import articles.Article;
import json.JsonUtils;

/**
 * Reads an article of the articles api.
 */
public final class ArticleParser {

    private ArticleParser() {
    }

    public static Article parse(JsonObject object) {
        Article article = new Article();
        article.articleId = JsonUtils.optString(object, null, "Id", "id", "ArticleId", "articleId");
        // articleId has to be read first, because it is passed to this read in the slot where the
        // other reads pass null.
        article.id = JsonUtils.optString(object, article.articleId, "RegionId", "regionId", "Key", "key");
        article.title = JsonUtils.optString(object, null, "Title", "title");
        article.slug = JsonUtils.optString(object, null, "Slug", "slug", "Summary", "summary");
        article.sectionName = JsonUtils.optString(object, null, "Section", "section", "SectionName", "sectionName");
        article.date = JsonUtils.optString(object, null, "Date", "date", "IssueDate", "issueDate");
        article.postId = JsonUtils.optString(object, null, "PostId", "postId");
        article.audioUrl = JsonUtils.optString(object, null, "AudioUrl", "audioUrl");
        // comments is the only numeric field, read with 0 where the string reads pass null.
        article.comments = JsonUtils.optInt(object, 0, "Comments", "comments");
        return article;
    }
}
