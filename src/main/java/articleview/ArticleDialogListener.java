package articleview;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.SimpleArticleView;

import articles.Article;

/**
 * Closes the article dialog of the page reader when its view asks to close, or when the user
 * follows the article's source.
 */
public final class ArticleDialogListener implements SimpleArticleView.Listener {
    public final NewspaperView newspaperView;
    public final SimpleArticleView articleView;
    public final AlertDialog dialog;

    public ArticleDialogListener(NewspaperView newspaperView, SimpleArticleView articleView, AlertDialog dialog) {
        this.newspaperView = newspaperView;
        this.articleView = articleView;
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        dialog.dismiss();
    }

    @Override
    public void onSourceClicked(Article article) {
        // Following the source closes the dialog as well; the article passed in is not used here.
        dialog.dismiss();
    }
}
