package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.FlowListener;

/**
 * A list of the blocks of an article flow (articles, headers, pages) in a vertical list; the
 * listener hears what the user does with them.
 */
public class FlowBlockListView extends FrameLayout {
    public final RecyclerView recyclerView;
    public final LinearLayoutManager listLayoutManager;
    public RecyclerView.Adapter adapter;
    public FlowListener controller;

    public FlowBlockListView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        listLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(listLayoutManager);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /** Redraws the list once its data changed; posted, so it runs after the current layout. */
    public final class UpdateCallback implements Runnable {
        @Override
        public void run() {
            RecyclerView.Adapter current = recyclerView.getAdapter();
            if (current != null) {
                current.notifyDataSetChanged();
            }
        }
    }
}
