package resume;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import java.util.Set;

import articles.Article;
import pages.TextRegion;

/**
 * A save to collections that waited for a sign-in; run once the user signed in.
 */
public final class PendingSaveAction implements Runnable {
    public final ArticleActionsPopup popup;
    public final Article article;
    public final Set<Integer> pages;
    public final TextRegion selection;

    /**
     * The article, pages and selection are kept as references. A change made to pages before run()
     * is seen by the save.
     */
    public PendingSaveAction(ArticleActionsPopup popup, Article article, Set<Integer> pages, TextRegion selection) {
        this.popup = popup;
        this.article = article;
        this.pages = pages;
        this.selection = selection;
    }

    @Override
    public void run() {
        // Runs on whatever thread calls run().
        popup.saveToCollection(article, pages, selection);
    }
}
