package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Set;

import app.comments.CommentsAdapter;
import app.requests.CollectionsRequest;
import app.requests.PageSetHolder;
import app.ui.callbacks.BookmarksCallback;
import app.ui.callbacks.TaskRunnable;
import bus.EventBus;
import events.BookmarkAddedEvent;
import events.BookmarkRemovedEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import lists.ListState;

/**
 * The user's bookmarked articles and page sets of a service, as a list under the list's filter (a
 * collection); an empty list shows the empty text. While in the window it follows the bookmarks
 * and collections that change elsewhere (BookmarksCallback).
 */
public class BookmarksView extends FlowBlockListView {
    public final TextView emptyText;
    /** The bookmarks' rows, over their content (ListState). */
    public final CommentsAdapter adapter = new CommentsAdapter();
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public BookmarksView(Context context) {
        super(context);
        adapter.content = new ListState();
        recyclerView.setAdapter(adapter);
        emptyText = new TextView(context);
        addView(emptyText);
        // Runs last: it needs emptyText, so a new view starts with the empty text when the adapter
        // has no rows.
        updateState();
    }

    /** Shows the list or the empty text, as the list has rows or not. */
    public void updateState() {
        boolean empty = adapter.getItemCount() == 0;
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** True when something in those collections belongs in the list under filter (a collection id; null for all). */
    public boolean matchesFilter(String filter, Set<String> collections) {
        // A null filter matches everything, even null collections; with a filter set, null
        // collections never match.
        return filter == null || (collections != null && collections.contains(filter));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each event type goes to BookmarksCallback with its own kind, 0 to 3; keep each number
        // paired with its class.
        subscribe(BookmarkAddedEvent.class, 0);
        subscribe(BookmarkRemovedEvent.class, 1);
        subscribe(CollectionsRequest.class, 2);
        subscribe(PageSetHolder.class, 3);
        // Posted, so it runs on the main thread after the attach has finished.
        post(new TaskRunnable(this));
    }

    @SuppressWarnings("unchecked")
    private void subscribe(Class<?> event, int kind) {
        // The callback gets events on the main thread, whatever thread posted them.
        subscriptions.add(EventBus.instance.listen(event).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookmarksCallback(this, kind)));
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear, not dispose, so the same CompositeDisposable takes new subscriptions when the
        // view is attached again.
        subscriptions.clear();
        super.onDetachedFromWindow();
    }
}
