package app.radio;

import androidx.arch.core.util.Function;

import articles.Article;

/**
 * The article being read, as the Listen screen names it: its title.
 */
public final class CurrentArticleMapper<T extends Article> implements Function<T, String> {
    @Override
    public String apply(T article) {
        // No article, or an article without a title, shows as an empty name.
        return article == null || article.title == null ? "" : article.title;
    }
}
