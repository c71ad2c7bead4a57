package comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.reactivex.disposables.CompositeDisposable;
import loader.ArticleListener;

/**
 * The comments of an article as a view; its subscriptions end with the view.
 */
public class CommentsView extends FrameLayout {
    /**
     * Subscriptions tied to this view, grouped so they can be disposed at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public CommentsView(Context context) {
        super(context);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when the article whose comments are shown has loaded. */
    public interface Listener {
        /**
         * Gets the callback of the article that has loaded.
         */
        void onLoaded(ArticleListener.Callback callback);
    }
}
