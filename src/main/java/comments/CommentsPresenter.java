package comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Runs the comments list of an article: the list, the progress shown while a request runs, and
 * the view it is bound to.
 */
public class CommentsPresenter {
    /** Request code of the sign-in screen opened before a comment can be written. */
    public static final int REQUEST_CODE = 7001;

    public final RecyclerView list;
    public final View progress;
    /**
     * Holds the subscriptions the presenter starts, so they can be disposed together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Binding binding;

    public CommentsPresenter(RecyclerView list, View progress) {
        this.list = list;
        this.progress = progress;
    }

    public void bind(CommentsView view) {
        // Each call replaces the earlier binding, so only the last bound view is driven.
        binding = new Binding(view);
    }

    public void hideProgress() {
        // progress may be null; then nothing is hidden.
        if (progress != null) {
            // GONE rather than INVISIBLE, so the hidden progress takes no space.
            progress.setVisibility(View.GONE);
        }
    }

    /** The view the presenter currently drives. */
    public static final class Binding {
        public final CommentsView view;

        public Binding(CommentsView view) {
            this.view = view;
        }
    }
}
