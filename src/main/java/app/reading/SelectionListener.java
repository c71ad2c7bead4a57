package app.reading;

import java.util.List;

import articles.Article;

/** Told the articles that the user picked in an ArticleListFragment. */
public interface SelectionListener {
    /**
     * Gets all of the picked articles at once, as one list.
     */
    void onSelect(List<Article> selection);
}
