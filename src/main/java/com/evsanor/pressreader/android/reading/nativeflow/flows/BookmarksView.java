package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The user's bookmarked articles of a service, as a list; an empty list shows the empty text.
 */
public class BookmarksView extends FlowBlockListView {
    public final TextView emptyText;

    public BookmarksView(Context context) {
        super(context);
        emptyText = new TextView(context);
        addView(emptyText);
        updateState();
    }

    /** Shows the list or the empty text, as the list has rows or not. */
    public void updateState() {
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
