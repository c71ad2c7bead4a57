/*
 * Subclasses supply the source. load asks the source for articles, keeps those that every filter
 * in the list accepts, and on success replaces the stored list with them. The stored list is
 * copy-on-write, so its iterators read a snapshot and don't fail while a load replaces the
 * contents.
 */
package collections;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import articles.Article;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The articles of a collection as a feed shows them: loaded from its source, narrowed by the
 * filters, and kept until the next load.
 */
public abstract class CollectionProvider {
    public final CollectionSource source;
    public final List<CollectionFilter> filters = new ArrayList<>();
    public final List<Article> articles = new CopyOnWriteArrayList<>();

    protected CollectionProvider(CollectionSource source) {
        this.source = source;
    }

    public List<CollectionFilter> getFilters() {
        return filters;
    }

    public List<Article> getArticles() {
        return articles;
    }

    /**
     * Loads the articles again; the result also replaces the kept ones.
     */
    public Single<List<Article>> load() {
        return source.load().map(new Function<List<Article>, List<Article>>() {
            @Override
            public List<Article> apply(List<Article> loaded) {
                // Filtering happens in map, so a failed load never reaches doOnSuccess and the
                // previously kept articles stay.
                List<Article> kept = new ArrayList<>();
                for (Article article : loaded) {
                    if (accept(article)) {
                        kept.add(article);
                    }
                }
                return kept;
            }
        }).doOnSuccess(new Consumer<List<Article>>() {
            @Override
            public void accept(List<Article> kept) {
                articles.clear();
                articles.addAll(kept);
            }
        });
    }

    public boolean accept(Article article) {
        // An article is kept only if all filters accept it; with no filters, every article passes.
        for (CollectionFilter filter : filters) {
            if (!filter.accept(article)) {
                return false;
            }
        }
        return true;
    }

    /**
     * remove and indexOf work on the list kept from the last successful load, not on the source.
     */
    public boolean remove(Article article) {
        return articles.remove(article);
    }

    public int indexOf(Article article) {
        return articles.indexOf(article);
    }
}
