package publications;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import java.util.ArrayList;
import java.util.List;

import app.articlesearch.ArticleSearchParams;
import app.core.Resource;

/**
 * The paged results of an article search: the search that runs, its results as they load, and
 * the articles received ahead of the shown page.
 */
public class ArticleSearchViewModel {
    public final MutableLiveData<Resource<ArticlesSearchResult>> results = new MutableLiveData<>();
    public final List pendingArticles = new ArrayList();
    public ArticleSearchParams searchArticleParams;

    /** Appends the new articles to the list, leaving out those it already holds. */
    public void mergeArticles(List articles, List newArticles) {
        for (Object article : newArticles) {
            // Uses equals; a duplicate inside newArticles is added only once, because the first
            // copy is already in the list.
            if (!articles.contains(article)) {
                articles.add(article);
            }
        }
        // Pending articles are dropped after every merge, even when newArticles is empty.
        pendingArticles.clear();
    }
}
