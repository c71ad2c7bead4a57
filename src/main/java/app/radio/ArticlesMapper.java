package app.radio;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.List;

import articles.Article;

/**
 * The titles of the articles the Listen screen reads, for its table of contents.
 */
public final class ArticlesMapper<T extends Article> implements Function<List<T>, List<String>> {
    @Override
    public List<String> apply(List<T> articles) {
        List<String> titles = new ArrayList<>();
        if (articles != null) {
            for (T article : articles) {
                // A missing title becomes "" so every article keeps one entry, and a position in
                // the list is the article's index.
                titles.add(article.title == null ? "" : article.title);
            }
        }
        return titles;
    }
}
