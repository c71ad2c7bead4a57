/*
 * Wraps another FlowListener and forwards every callback to it with the same arguments, including
 * onCommand inherited from FlowMenuHost.MenuCallback. It adds no behaviour of its own. Because the
 * class is not final, a subclass can override only the callbacks it wants to intercept, and every
 * other call still reaches the wrapped listener. The wrapped listener is fixed at construction.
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
import model.ArticleCategory;
import app.reading.ReadingEventData;
import pages.PageRef;
import pages.TextRegion;

public class FlowListenerDelegate implements FlowListener {
    /**
     * Set once in the constructor and read by every forwarding method; it is public, so callers
     * can also reach the wrapped listener directly.
     */
    public final FlowListener delegate;

    public FlowListenerDelegate(FlowListener delegate) {
        this.delegate = delegate;
    }


    @Override
    public void onArticleSelected(Article article) {
        delegate.onArticleSelected(article);
    }

    @Override
    public void onPageChanged() {
        delegate.onPageChanged();
    }

    @Override
    public void onLoadComplete() {
        delegate.onLoadComplete();

    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public void showError(String errorMsg) {
        delegate.showError(errorMsg);
    }

    @Override
    public void onArticleShare(Article article,View view) {
        delegate.onArticleShare(article,view);
    }

    @Override
    public void showSearch() {
        delegate.showSearch();
    }

    @Override
    public void showSettings() {
        delegate.showSettings();
    }

    @Override
    public void onCategorySelected(ArticleCategory articleCategory) {
        delegate.onCategorySelected(articleCategory);
    }

    @Override
    public void showArticleMenu(Article article, View itemView) {
        delegate.showArticleMenu(article,itemView);
    }

    @Override
    public void showArticleTitle(Article article, String tocTitle_) {
        delegate.showArticleTitle(article,tocTitle_);
    }

    @Override
    public void hideLoading() {
        delegate.hideLoading();
    }

    @Override
    public void refreshFlow() {
        delegate.refreshFlow();
    }

    /**
     * This method comes from FlowMenuHost.MenuCallback rather than FlowListener's own
     * declarations, but it is forwarded the same way.
     */
    @Override
    public void onCommand(String s) {
        delegate.onCommand(s);
    }

    /**
     * Argument order matches the interface: the list view first, then its article.
     */
    @Override
    public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article) {
        delegate.setLastArticleDisplayed(flowBlockListView,article);
    }

    @Override
    public void openArticleSection(Article article, ArticleImage scaledDownImage) {
        delegate.openArticleSection(article, scaledDownImage);
    }

    /**
     * The paywall flag passes through untouched; any decision about it belongs to the wrapped
     * listener.
     */
    @Override
    public void openNewspaper(NewspaperInfo newspaperInfo, boolean shouldDodgePaywall) {
        delegate.openNewspaper(newspaperInfo, shouldDodgePaywall);
    }

    /**
     * The parameter shares the method's name but is just the boolean target state, forwarded
     * unchanged.
     */
    @Override
    public void setFullscreen(boolean setFullscreen) {
        delegate.setFullscreen(setFullscreen);
    }

    @Override
    public void onReadingEvent(ReadingEventData readingEvent) {
        delegate.onReadingEvent(readingEvent);
    }

    /**
     * The page reference is forwarded under the interface's parameter order, article first.
     */
    @Override
    public void onPageLinkClicked(Article article, PageRef paperPageLinkAnchor) {
        delegate.onPageLinkClicked(article, paperPageLinkAnchor);
    }

    @Override
    public void onRegionTapped(TextRegion region, View view) {
        delegate.onRegionTapped(region, view);
    }

    /**
     * The parameter names differ from the interface (location, decks, selectedDeck), but the order
     * is the same: name, list, current item.
     */
    @Override
    public void openCollections(String location, List<Collection> decks, Collection selectedDeck) {
        delegate.openCollections(location,decks,selectedDeck);
    }

    @Override
    public void openHomeFeedSection(HomeFeedSection homeFeedSection) {
        delegate.openHomeFeedSection(homeFeedSection);
    }

    @Override
    public void markArticleRead(Article article) {
        delegate.markArticleRead(article);
    }
}
