package dialogs;

import android.app.Dialog;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.reading.DismissListener;
import comments.CommentsPresenter;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Another article over the one being read (one opened from its comments), full screen; its back
 * button closes it. Its requests, and those of its comments when shown, end on dismiss.
 */
public class ArticleViewDialog extends Dialog {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ArticleDetailsView articleView;
    public CommentsPresenter presenter;

    public ArticleViewDialog(Context context, Service service, String articleId) {
        // A full-screen theme with no title bar, so the article fills the window.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        articleView = new ArticleDetailsView(context);
        // The view's own close action dismisses the dialog, which runs the dismiss listener.
        articleView.listener = this::dismiss;
        setContentView(articleView);
        // Adding the view's set here means that disposing or clearing the dialog's set also ends
        // the view's requests.
        disposables.add(articleView.disposables);
        setOnDismissListener(new DismissListener(this));
        // Bound last, after the listener and the disposables are in place, so its loading is
        // covered by them.
        articleView.bind(service, articleId);
    }
}
