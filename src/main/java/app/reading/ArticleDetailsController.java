package app.reading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import dialogs.ArticleViewDialog;
import app.payment2.BaseFragment2;
import app.payment2.BaseWebViewerViewController;
import app.util.ServiceAccess;
import articles.Article;
import model.IssueKey;
import shareui.ArticleOpener;
import smartpopup.PopupListener;

/**
 * The reader of one article (the article destination of the app): the article of the
 * "article_id" argument in an ArticleDetailsView, with its menu and comments in an
 * ArticleActionsPopup over it.
 */
public class ArticleDetailsController extends BaseFragment2 implements ArticleDetailsView.Listener, PopupListener {
    public ArticleDetailsView articleView;
    public ArticleActionsPopup popup;
    public Service service;
    /** The article shown, how long it was on screen, and since when (while it shows). */
    public Article read;
    public long readMillis;
    public long shownAt;

    public ArticleDetailsController(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        service = ServiceAccess.getService();
        articleView = new ArticleDetailsView(inflater.getContext());
        articleView.listener = this;
        articleView.bind(service, getArgs().getString("article_id"));
        shownAt = System.currentTimeMillis();
        return articleView;
    }

    @Override
    public void onDestroyView(View view) {
        if (articleView.article != null) {
            read = articleView.article;
            readMillis += System.currentTimeMillis() - shownAt;
        }
        articleView.release();
        if (popup != null) {
            popup.disposables.clear();
            popup.dismiss();
            popup = null;
        }
        articleView = null;
        super.onDestroyView(view);
    }

    /** The reader closes: the article read, with its time on screen, goes to the read statistics. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (read != null) {
            app.di.AppServices.getInstance().statisticsService.articleRead(read, readMillis);
        }
    }

    /** The article menu and comments popup of this screen, made on first use. */
    public ArticleActionsPopup getPopup() {
        if (popup == null) {
            popup = new ArticleActionsPopup(getActivity(), null, null, service, null);
            popup.setListener(this);
        }
        return popup;
    }

    @Override
    public void onSectionClick(HomeFeedSection section) {
        Collection collection = new Collection();
        collection.id = section.id;
        collection.name = section.title;
        getPageController().openCollection(getRouter(), null, collection, null);
    }

    @Override
    public void onCommentsClick(Article article) {
        getPopup().showComments(article, null);
    }

    @Override
    public void onComments(Article article) {
        onCommentsClick(article);
    }

    @Override
    public void onShareClick(Article article) {
        ArticleOpener.shareArticle(getActivity(), service, article, article.issueKey, null);
    }

    @Override
    public void onTranslate(Article article, View anchor) {
        if (articleView != null) {
            articleView.translationBadge.performClick();
        }
    }

    @Override
    public void onBack() {
        getPageController().popPage(getRouter());
    }

    @Override
    public void onMore(Article article, View anchor) {
        ArticleActionsPopup menu = getPopup();
        // the reader's own post (an article with a post id) may be edited and deleted
        menu.getFeatures().editDelete = article.getPostId() != null;
        menu.setAnchorView(anchor);
        menu.showArticleMenu(article, null, 0, 0, null, article.pageIndex);
    }

    /** An article picked in the comments shows over this one. */
    @Override
    public void openArticle(String articleId, IssueKey issue) {
        new ArticleViewDialog(getActivity(), service, articleId).show();
    }

    @Override
    public void onUrlOpened(String url) {
        // a link that asks for it shows over the reader; others open in the browser
        if (BaseWebViewerViewController.isViewerLink(url)) {
            Article article = articleView == null ? null : articleView.article;
            final IssueKey issue = article == null ? null : article.issueKey;
            if (issue == null || issue.cid == null || issue.date == null) {
                showViewer(url);
                return;
            }
            // a rich media link of an issue's article gets the app's parameters (and the account's
            // token, asked of the service) before it shows
            io.reactivex.Single.fromCallable(() -> app.di.AppServices.getInstance().richMediaLinkExtender
                            .extendRichMediaLink(url, issue.cid, issue.date))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::showViewer, error -> showViewer(url));
            return;
        }
        getPageController().openUrl(getActivity(), url);
    }

    /** Shows the link over the reader. */
    public void showViewer(String url) {
        if (getActivity() == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(BaseWebViewerViewController.EXTRA_URL, url);
        getDialogRouter().pushController(RouterTransaction.with(new KymWebViewerViewController(args)));
    }

    /** The menu's "edit" of a post opens it in the post editor. */
    @Override
    public void onEdit(Article article) {
        getPageController().openPostEditor(getRouter(), article.getPostId());
    }

    @Override
    public void onDelete(Article article) {
        onBack();
    }
}
