/*
 * Acts as one callback object for several listener roles of an article details view: image taps,
 * tag taps, purchase results and an RxJava consumer, plus the text and close listener types. The
 * kind field only affects accept. Kind 1 handles a purchase error, and any other kind takes
 * comments info. Every handler reads or calls into the one view it was built with.
 */
package app.reading;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.view.ArticleText;

import java.util.Objects;

import core.PurchaseFlow;

import discussion.CommentsInfo;

import io.reactivex.functions.Consumer;

import articles.ArticleImage;
import articles.ArticleTag;

public final class ArticleDetailsCallbacks implements ArticleImages.ImageListener, Consumer, ArticleText.TextListener, TagsPanel.TagListener,
        PurchaseFlow.PurchaseListener, PurchaseFlow.CloseListener
{
    public final int kind;
    public final ArticleDetailsView view;

    public ArticleDetailsCallbacks(ArticleDetailsView articleDetailsView, int kind) {
        this.kind = kind;
        view = articleDetailsView;
    }

    @Override
    public void onTagClick(ArticleTag tag) {
        // A tag tap becomes a home-feed section built from that tag and is sent to the view's
        // listener.
        view.listener.onSectionClick(new HomeFeedSection(tag));
    }

    @Override
    public void accept(Object o) {
        ArticleDetailsView articleDetailsView;
        // Any kind other than 1, including 0, goes to the default branch.
        switch (kind) {
            default:
                articleDetailsView = this.view;
                // The info is stored before updateCommentsCount so the count is drawn from the new
                // value.
                articleDetailsView.commentsInfo = (CommentsInfo) o;
                articleDetailsView.updateCommentsCount();
                return;
            case 1:
                Throwable throwable = (Throwable) o;
                articleDetailsView = this.view;
                // isBuying is cleared before updatePaywall, so the paywall is redrawn with the
                // purchase no longer in progress.
                articleDetailsView.isBuying = false;
                articleDetailsView.updatePaywall();
                // An IssueBuyingRequiredException ends silently. Every other error shows its
                // message in a long toast.
                if (!(throwable instanceof IssueBuyingRequiredException)) {
                    Toast.makeText(articleDetailsView.getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
        }
    }

    @Override
    public void onImageClick(ArticleImage item) {
        final ArticleDetailsView articleDetailsView = this.view;
        final ColorDrawable time = ArticleDetailsView.EMPTY_DRAWABLE;
        articleDetailsView.openImage(item);
    }


    @Override
    public void onPurchaseResult(boolean purchaseResult) {
        final ArticleDetailsView articleDetailsView = this.view;
        final ColorDrawable time = ArticleDetailsView.EMPTY_DRAWABLE;
        Objects.requireNonNull(articleDetailsView);
        // A failed purchase leaves the paywall as it is. A successful one hides the paywall and
        // shows the content.
        if (purchaseResult) {
            articleDetailsView.paywallView.setVisibility(View.GONE);
            articleDetailsView.showContent(true);
        }
    }
}
