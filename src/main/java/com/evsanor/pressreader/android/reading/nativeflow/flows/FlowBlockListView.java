package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FlowAdapter;
import app.ui.callbacks.FlowListener;
import app.ui.callbacks.TaskRunnable;

/**
 * A list of the blocks of an article flow (articles, headers, pages) in a vertical list; the
 * listener hears what the user does with them.
 */
public class FlowBlockListView extends FrameLayout {
    public final RecyclerView recyclerView;
    public final LinearLayoutManager listLayoutManager;
    public FlowAdapter adapter;
    public FlowListener controller;

    public FlowBlockListView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        listLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(listLayoutManager);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /** Redraws the list once its data changed; posted, so it runs after the current layout. */
    public static final class UpdateCallback implements Runnable {
        public final FlowBlockListView this$0;

        public UpdateCallback(FlowBlockListView listView) {
            this.this$0 = listView;
        }

        @Override
        public void run() {
            new TaskRunnable(this).run();
        }
    }
}
