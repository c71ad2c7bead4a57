/*
 * One click listener class serves many buttons of an article details view, and the kind given at
 * construction chooses what a click runs. Kinds 0 to 7 call title, retry, back, purchase,
 * translation-disclaimer, comments, share and translation-language actions. Any other kind goes to
 * the view's more handler. The back and more handlers are static helpers on the view that also
 * receive the clicked widget.
 */
package app.reading;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleTranslationCallback;
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView;

import java.util.Locale;

import app.analytics.AppNavigator;

import languages.TranslationLanguages;

import translation.TranslationOrigin;
import translation.TranslationPopup;

public final class ArticleDetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final ArticleDetailsView view;

    public ArticleDetailsClickListener(ArticleDetailsView articleDetailsView, int kind) {
        this.kind = kind;
        view = articleDetailsView;
    }

    @Override
    public final void onClick(View view) {

        final ArticleDetailsView articleDetailsView = this.view;
        switch (kind) {
            case 0:
                ColorDrawable colorDrawable = ArticleDetailsView.EMPTY_DRAWABLE;
                articleDetailsView.onTitleClick();
                return;
            case 1:
                colorDrawable = ArticleDetailsView.EMPTY_DRAWABLE;
                articleDetailsView.onRetryClick();
                return;
            case 2:
                ArticleDetailsView.onBackClick(articleDetailsView, view);
                return;
            case 3:
                colorDrawable = ArticleDetailsView.EMPTY_DRAWABLE;
                // Because && binds tighter than ||, options show when the article is locked and an
                // issue can be bought, or whenever subscribing is possible, locked or not.
                if (articleDetailsView.isLocked() && articleDetailsView.canBuyIssue() || articleDetailsView.canSubscribe()) {
                    articleDetailsView.showPurchaseOptions();
                }
                return;
            case 4:
                colorDrawable = ArticleDetailsView.EMPTY_DRAWABLE;
                // The dialog has a null title and the translation disclaimer string as its
                // message, both read from the view's context.
                articleDetailsView.getUserNotification().createDialog(articleDetailsView.getContext(), null, articleDetailsView.getContext().getString(R.string.translation_disclaimer)).show();
                return;
            case 5:
                articleDetailsView.listener.onCommentsClick(articleDetailsView.article);
                return;
            case 6:
                articleDetailsView.listener.onShareClick(articleDetailsView.article);
                return;
            case 7:
                TranslationBadgeView badge = articleDetailsView.translationBadge;
                // When translation is disabled in the config, the tap does nothing.
                if (articleDetailsView.config.features.translationEnabled) {
                    TranslationPopup builder = new TranslationPopup(new androidx.appcompat.view.ContextThemeWrapper(articleDetailsView.getContext(), R.style.Theme_Pressreader));
                    // The source language is the article's language code, with a display name from
                    // a Locale built from that code; for example, "fr" shows as "French" on an
                    // English device.
                    builder.setup(new TranslationLanguages.Language(articleDetailsView.article.language, new Locale(articleDetailsView.article.language).getDisplayName(), null), articleDetailsView.translationLanguageListener, TranslationOrigin.ARTICLE_DETAILS, AppNavigator.ReadingSource.DOWNLOADED_ARTICLE, new ArticleTranslationCallback(articleDetailsView));
                    // The popup is anchored to the translation badge.
                    builder.showAt(badge);
                }
                return;
            // Kinds below 0 or above 7 reach this branch.
            default:
                ArticleDetailsView.onMoreClick(articleDetailsView, view);
                return;
        }
    }
}
