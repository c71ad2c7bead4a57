package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;

import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

import java.util.ArrayList;
import java.util.List;

import adapters.FlowAdapter;
import app.comments.BaseFeedAdapter;
import app.feed.PelleViaKind;
import app.ui.callbacks.FlowListener;
import app.ui.callbacks.HomeFeedUpdater;
import app.ui.callbacks.TaskRunnable;
import articles.Article;
import bus.EventBus;
import events.FeedFilterChanged;
import feedrefresh.RefreshDoneCallback;
import feeds.FeedOptions;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import preview.ArticlePreviewLayoutManager;

/**
 * The articles of a feed in a list that refreshes on pull. articles holds what the feed shows;
 * a refresh builds the adapter again from it.
 */
public class HomeFeedView extends FlowBlockListView {
    public final List<Article> articles = new ArrayList<>();
    public int layoutMode;
    public String categoryFilter;
    public FeedOptions displayOptions;
    public String pendingArticleId = "";
    public int pendingPosition = -1;
    public int pendingOffset;
    public Object pendingBanner;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public HomeFeedView(Context context) {
        super(context);
    }

    public void setPendingBanner(Object banner) {
        pendingBanner = banner;
    }

    /**
     * In the window the feed shows the onboarding's banner that waits for the home, and follows
     * the feed's filter (HomeFeedUpdater).
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observable.just emits at once on the calling thread, so kind 0 runs on every attach.
        subscriptions.add(Observable.just(this).subscribe(new HomeFeedUpdater(this, 0)));
        // Filter changes arrive on the main thread as kind 2.
        subscriptions.add(EventBus.instance.listen(FeedFilterChanged.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeFeedUpdater(this, 2)));
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear keeps the CompositeDisposable usable for the next attach.
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    /** The articles that the feed of this listener shows. */
    public List<Article> getArticleReferences(FlowListener listener) {
        // A copy, so callers can't change what the feed holds.
        return new ArrayList<>(articles);
    }

    /**
     * An adapter of the articles, narrowed to categoryFilter when it is set, with the feed's article
     * cards; the list then goes back to the article or place it was asked to keep (TaskRunnable), and
     * refresh tells done once the adapter is in place.
     */
    public FlowAdapter createAdapter(FeedOptions options, List<Article> references, int layoutMode,
                                     String categoryFilter, FeedOptions displayOptions, Boolean refresh,
                                     RefreshDoneCallback done) {
        // A null categoryFilter keeps every article. Otherwise only articles whose sectionName
        // equals it exactly are kept, and case counts.
        List<Article> shown = new ArrayList<>();
        for (Article article : references) {
            if (categoryFilter == null || categoryFilter.equals(article.sectionName)) {
                shown.add(article);
            }
        }
        BaseFeedAdapter<FeedOptions> adapter = new BaseFeedAdapter<>(options, PelleViaKind.of(true), controller, null,
                new ArticlePreviewLayoutManager(getContext(), 0, 0), PelriDor.Mode.HomeFeed, false, null, null, null);
        adapter.options = options;
        adapter.setArticles(shown);
        // The adapter is in place before either posted task runs.
        setAdapter(adapter);
        // Posts run in order: the place is restored first, then done runs.
        post(new TaskRunnable(this));
        if (done != null) {
            post(done);
        }
        return adapter;
    }
}
