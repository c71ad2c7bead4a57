package reader;

import toolbar.ArticleToolbar;

/**
 * Loads an article of the page reader for showing it.
 */
public final class ArticleLoader {

    /**
     * Not instantiable; the class only holds the Callback type.
     */
    private ArticleLoader() {
    }

    /** Told when the article is ready; the listener follows the toolbar of the reader. */
    public interface Callback {
        void onArticleReady(ArticleToolbar.ActivationListener listener);
    }
}
