/*
 * Routes the calls made by a native flow's rows to the NativePelriDor it was built with. Each call
 * reads the flow's fields at the moment it runs. listener must therefore be set for the article,
 * title and close calls to act, and setup must have set pdfController and router before a section
 * is opened.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;
import android.widget.Toast;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;

import app.reading.ReadingEventData;
import app.ui.callbacks.FlowListener;
import articles.Article;
import articles.ArticleImage;
import model.ArticleCategory;
import pages.PageRef;
import pages.TextRegion;

/**
 * What the rows of a native flow ask of it (NativePelriDor.flowListener): an article tapped goes
 * to the flow's listener as onArticleClicked, a title to onTitleChanged, close to
 * onBackRequested; a section opens as a category over the flow; an error shows in a toast. The
 * flow has no pages, menus or newspapers of its own: those requests are left alone.
 */
public class FlowCallbacks implements FlowListener {
    public final NativePelriDor flow;

    public FlowCallbacks(NativePelriDor flow) {
        this.flow = flow;
    }

    @Override
    public void openArticleSection(Article article, ArticleImage scaledDownImage) {
        // Does nothing without a listener or with a null article.
        if (flow.listener != null && article != null) {
            // Before the listener hears of the tap, each CategoryView child whose feed holds the
            // article has its page state moved to that article.
            for (int i = 0; i < flow.getChildCount(); i++) {
                if (flow.getChildAt(i) instanceof CategoryView && ((CategoryView) flow.getChildAt(i)).feed.articles.contains(article)) {
                    CategoryView category = (CategoryView) flow.getChildAt(i);
                    // indexOf finds the first occurrence, so an article listed twice selects its
                    // earlier place.
                    category.pageState.index = category.feed.articles.indexOf(article);
                }
            }
            flow.listener.onArticleClicked(article);
        }
    }

    @Override
    public void showArticleTitle(Article article, String title) {
        // A null title is dropped; the listener gets false as the second argument.
        if (flow.listener != null && title != null) {
            flow.listener.onTitleChanged(title, false);
        }
    }

    @Override
    public void close() {
        if (flow.listener != null) {
            flow.listener.onBackRequested();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Short toast on the flow's context; no listener is needed.
        Toast.makeText(flow.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openHomeFeedSection(HomeFeedSection homeFeedSection) {
        // Opens the section as a category through the flow's router; both fields come from setup,
        // and this call has no null check.
        flow.pdfController.openCategory(flow.router, homeFeedSection);
    }

    /**
     * The rest of the interface has no effect in a native flow; each method returns at once.
     */
    @Override
    public void onArticleSelected(Article article) {
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onArticleShare(Article article, View anchorView) {
    }

    @Override
    public void showSearch() {
    }

    @Override
    public void showSettings() {
    }

    @Override
    public void onCategorySelected(ArticleCategory category) {
    }

    @Override
    public void showArticleMenu(Article article, View itemView) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void refreshFlow() {
    }

    @Override
    public void openNewspaper(NewspaperInfo newspaperInfo, boolean shouldDodgePaywall) {
    }

    @Override
    public void markArticleRead(Article article) {
    }

    @Override
    public void onReadingEvent(ReadingEventData readingEventData) {
    }

    @Override
    public void onPageLinkClicked(Article article, PageRef pageRef) {
    }

    @Override
    public void openCollections(String collectionName, List<Collection> collections, Collection currCollection) {
    }

    @Override
    public void setFullscreen(boolean full) {
    }

    @Override
    public void onRegionTapped(TextRegion region, View anchorView) {
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView blockList, Article article) {
    }
}
