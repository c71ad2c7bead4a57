/*
 * Declares the callbacks a reading flow view uses to report article selection, page changes,
 * sharing, taps and reading events to its host. It also uses them to ask the host to open screens,
 * show or hide UI, refresh or close. Through FlowMenuHost.MenuCallback it also receives menu
 * commands as strings, which FlowListenerDelegate forwards as onCommand.
 */
package app.ui.callbacks;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;

import articles.Article;
import articles.ArticleImage;
import dialogs.FlowMenuHost;
import model.ArticleCategory;
import app.reading.ReadingEventData;
import pages.PageRef;
import pages.TextRegion;

public interface FlowListener extends FlowMenuHost.MenuCallback {
    void onArticleSelected(Article article);

    void onPageChanged();

    void onLoadComplete();

    void close();

    void showError(String errorMsg);

    void onArticleShare(Article article, View anchorView);

    void showSearch();

    void showSettings();

    void onCategorySelected(ArticleCategory category);

    void showArticleMenu(Article article, View itemView);

    void showArticleTitle(Article article, String tocTitle_);

    void hideLoading();

    void refreshFlow();

    void openArticleSection(Article article, ArticleImage scaledDownImage);

    void openHomeFeedSection(HomeFeedSection homeFeedSection);

    /**
     * The paywall flag is only a parameter here; what it changes is left to the implementation.
     */
    void openNewspaper(NewspaperInfo newspaperInfo, boolean shouldDodgePaywall);

    void markArticleRead(Article article);

    void onReadingEvent(ReadingEventData readingEventData);

    void onPageLinkClicked(Article article, PageRef pageRef);

    /**
     * Receives the whole collection list together with the one currently selected, so the host can
     * show the others around it.
     */
    void openCollections(String collectionName, List<Collection> collections, Collection currCollection);

    void setFullscreen(boolean full);

    void onRegionTapped(TextRegion region, View anchorView);

    /**
     * Reports which article a given block list last showed, pairing the view with the article.
     */
    void setLastArticleDisplayed(FlowBlockListView blockList, Article article);
}
