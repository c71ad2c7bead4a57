package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;

import app.comments.BaseFeedAdapter;
import app.feed.PelleViaKind;
import app.ui.callbacks.CategoryRunnable;
import app.ui.callbacks.FlowListener;
import articles.Article;
import navigation.PageController;
import preview.ArticlePreviewLayoutManager;

/**
 * The articles of one category of the feed; dataProvider tells which category, and whether it is
 * an interest the user can follow.
 */
public class CategoryView extends DataProviderView {
    public final DataProvider dataProvider = new DataProvider();

    /** The category flow's own (NativePelriDor's CategoryView): its section, named name. */
    public NativePelriDor flow;
    public HomeFeedSection feed;
    public String name;
    public Service service;
    public PageController pdfController;
    public TextView emptyView;
    /** The rows (the same adapter as the list's), and the place of the article opened last. */
    public BaseFeedAdapter<HomeFeedSection> adapter;
    public final PageState pageState = new PageState();

    public CategoryView(Context context) {
        super(context);
    }

    /**
     * The articles of the section in the flow, one a row, with the feed's article rows; a tap on
     * one goes to flowListener. name is the category's title, the section's own when null.
     */
    public CategoryView(NativePelriDor flow, FlowListener flowListener, PageController pdfController,
                        ArticlePreviewLayoutManager viewFactory, Service service, HomeFeedSection section, String name) {
        // flow must not be null: its context, config, mode and view model are all read from it.
        super(flow.getContext());
        this.flow = flow;
        this.feed = section;
        // A null name falls back to the section's title, so section must not be null.
        this.name = name != null ? name : section.title;
        titleView.setText(this.name);
        this.service = service;
        this.pdfController = pdfController;
        this.controller = flowListener;
        // One column when the flow has no config or its config asks for one. This adapter is kept
        // both here and in the parent's field.
        super.adapter = this.adapter = new BaseFeedAdapter<>(section, PelleViaKind.of(flow.config == null || flow.config.singleColumn),
                flowListener, null, viewFactory, flow.mode.mode, false, service, section, null);
        recyclerView.setAdapter(adapter);
        emptyView = new TextView(flow.getContext());
        emptyView.setId(R.id.empty_data_placeholder);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Loads the section's articles through the flow's view model and shows them, or that there are none. */
    public void load() {
        // Articles arrive in show. An error only posts CategoryRunnable with kind 1.
        flow.viewModel.articles.observe(flow.lifecycleOwner, this::show);
        flow.viewModel.error.observe(flow.lifecycleOwner, message -> post(new CategoryRunnable(this, 1)));
        flow.viewModel.loadSection(service, feed);
        if (flow.listener != null) {
            flow.listener.onTitleChanged(name, false);
        }
    }

    /** Shows the articles at the place of the one opened last (CategoryRunnable), or that there are none. */
    public void show(List<Article> articles) {
        // The section's list is replaced, not appended to, so it holds only the latest load.
        feed.articles.clear();
        feed.articles.addAll(articles);
        adapter.setArticles(articles);
        if (!articles.isEmpty()) {
            // Keeps the saved place inside the new list: with 5 articles, an index of 9 becomes 4.
            pageState.index = Math.min(pageState.index, articles.size() - 1);
            new CategoryRunnable(this, 0).run();
            return;
        }
        // The empty text depends on whether the category is an interest, that is, whether
        // interestId is set.
        emptyView.setText(dataProvider.isInterest() ? R.string.couldnt_find_any_stories : R.string.newsfeed_recommended_card_halfempty);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /** Which of the category's articles was opened last, to come back to. */
    public static class PageState {
        /**
         * Starts at 0, the first article.
         */
        public int index;
    }

    public static class DataProvider {
        /** The id of the interest the category stands for, or null. */
        public Integer interestId;

        /**
         * Boxed, but never null: it is a plain null check of interestId.
         */
        public Boolean isInterest() {
            return interestId != null;
        }
    }
}
