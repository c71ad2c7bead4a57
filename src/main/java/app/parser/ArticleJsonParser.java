package app.parser;

import com.google.gson.JsonObject;

import app.articles.ArticleParser;
import listitems.Block;
import sections.ArticleBlock;

/**
 * Reads the articles of the service's JSON answers into list rows.
 */
public final class ArticleJsonParser {
    /** Which parts of an article the rows show (a mask of the list's options). */
    public final int options;

    public ArticleJsonParser(int options) {
        this.options = options;
    }

    /** A row of an article search's answer; null for an item without an id or title. */
    public Block parseSearchItem(JsonObject item, boolean highlight) {
        return parseArticle(item);
    }

    /** A row of an article; null for one without an id or title. */
    public Block parseArticle(JsonObject json) {
        articles.Article article = ArticleParser.parse(json);
        // A row needs both an id and a title. Callers get null for anything else and must skip it.
        if (article.articleId == null || article.title == null) {
            return null;
        }
        return new ArticleBlock(article);
    }
}
