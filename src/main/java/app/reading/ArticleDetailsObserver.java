/*
 * LiveData observer whose kind chooses how an article details view reacts. Kind 0 updates the
 * comments count for matching comment events, kind 1 applies a login, kind 2 reapplies the font
 * scale, and any other kind stores a subscription resource. The login branch and the default
 * branch can both reload content and refresh the paywall.
 */
package app.reading;

import android.graphics.drawable.ColorDrawable;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;

import app.core.Resource;
import discussion.CommentsInfo;
import app.theme.ViewStateUtils;

import events.ReadingEvents;

import events.CommentsUpdatedEvent;
import events.LoginEvent;

public final class ArticleDetailsObserver implements Observer {
    public final int kind;
    public final ArticleDetailsView view;

    public ArticleDetailsObserver(ArticleDetailsView articleDetailsView, int kind) {
        this.kind = kind;
        view = articleDetailsView;
    }

    @Override
    public final void onChanged(Object obj) {
        final ArticleDetailsView articleDetailsView = this.view;
        switch (kind) {
            case 0:
                final CommentsUpdatedEvent event = (CommentsUpdatedEvent) obj;
                final CommentsInfo info = articleDetailsView.commentsInfo;
                // Events for another article, or events that arrive before any comments info
                // exists, are ignored. A matching count is copied onto the existing info object
                // instead of replacing it.
                if (info != null && event.articleId.equals(info.articleId)) {
                    articleDetailsView.commentsInfo.count = event.stats.count;
                    articleDetailsView.updateCommentsCount();
                }
                return;
            case 1:
                final LoginEvent loginEvent = (LoginEvent) obj;
                final ColorDrawable timeLeft3 = ArticleDetailsView.EMPTY_DRAWABLE;
                Objects.requireNonNull(articleDetailsView);
                // The service is stored before the reload, so restricted content is fetched with
                // the new login.
                articleDetailsView.service = loginEvent.service;
                // Only restricted content is reloaded and repainted; unrestricted content is left
                // alone after a login.
                if (articleDetailsView.isContentRestricted()) {
                    articleDetailsView.reloadContent();
                    articleDetailsView.updatePaywall();
                }
                return;
            case 2:
                final ReadingEvents.FontScaleChangedEvent fontScaleChangedEvent = (ReadingEvents.FontScaleChangedEvent) obj;
                final ColorDrawable timeLeft4 = ArticleDetailsView.EMPTY_DRAWABLE;
                articleDetailsView.applyFontScale();
                return;
            default:
                final Resource userSubscriptionResource = (Resource) obj;
                articleDetailsView.subscriptionState = userSubscriptionResource;
                // Content reloads only while the resource is loading, but the paywall is updated
                // for every resource that arrives.
                if (ViewStateUtils.isLoading(userSubscriptionResource)) {
                    articleDetailsView.reloadContent();
                }
                articleDetailsView.updatePaywall();
        }
    }
}
