package publications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Controller;

import java.util.HashSet;
import java.util.Set;

import articles.Article;

/**
 * The catalog screen of an OEM build; it keeps which articles are being opened, so a failed open
 * can be shown and tried again.
 */
public class OemCatalogController extends Controller {
    /**
     * Keyed by article id; the same article opening twice is held once.
     */
    public final Set<String> openingArticles = new HashSet<>();

    public OemCatalogController() {
        super();
    }

    /**
     * Conductor restores controllers through the public Bundle or no-argument constructor, so keep
     * both.
     */
    public OemCatalogController(Bundle args) {
        super(args);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        // A bare FrameLayout in the container's context.
        return new FrameLayout(container.getContext());
    }

    public void onArticleOpening(Article article) {
        openingArticles.add(article.getId());
    }

    /** The article could not be opened; it is no longer being opened. */
    public void onArticleError(Article article) {
        openingArticles.remove(article.getId());
    }
}
