/*
 * Menu option listener that adds one article to a collection. A click shows an indeterminate
 * progress dialog, tracks the article as added, and calls the collections service. The result goes
 * on the main thread to a completion task that receives this listener and the dialog.
 */
package app.reading;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import articles.Article;

import collections.CollectionsService;

import app.di.AppServices;

import menu.MenuItem2;

import sharing.ShareCompleteTask;

public class ShareDialogListener implements MenuItem2.OptionListener {
    public final Article article;
    public final ArticleActionsPopup host;

    public ShareDialogListener(ArticleActionsPopup host, Article article) {
        this.host = host;
        this.article = article;
    }

    @Override
    public void onOptionClick(View view, MenuItem2 item, int type) {
        final Dialog pd = ProgressDialog.show(
                host.themedContext,
                null,
                host.themedContext.getString(R.string.dlg_processing),
                true);
        pd.show();

        // Tracking runs before the request is sent, so the article is tracked as added whether or
        // not the request succeeds.
        AppServices.getInstance().collectionsTracker.trackArticle(article, "added");

        // The subscription joins the popup's disposables. If they are disposed before the result
        // arrives, the completion task is not called.
        host.disposables.add(CollectionsService.addToCollection(host.service, article.getArticleId())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ShareCompleteTask(this, pd)));
    }

}
