/*
 * Lays out a vertical list filling the frame and a centred placeholder image over it. Both are
 * built in code with fixed ids, so other code can find them by id. The placeholder starts hidden;
 * nothing here makes it visible.
 */
package com.evsanor.pressreader.android.oem.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;

/**
 * The full list of downloaded issues: the list (downloads_recycler_view) and, while nothing is
 * downloaded, a placeholder in its place (downloads_placeholder).
 */
public class DownloadedExpandedView extends FrameLayout {
    public final RecyclerView recyclerView;
    public final ImageView placeholder;

    public DownloadedExpandedView(Context context) {
        this(context, null);
    }

    public DownloadedExpandedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The fixed id lets other code look the list up with findViewById and lets the framework
        // save its scroll state.
        recyclerView.setId(R.id.downloads_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        placeholder = new ImageView(context);
        placeholder.setId(R.id.downloads_placeholder);
        placeholder.setImageResource(android.R.drawable.stat_sys_download_done);
        // Starts hidden, so the list shows until something makes the placeholder visible.
        placeholder.setVisibility(GONE);
        addView(placeholder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Forwards the adapter to the list; this view keeps no adapter of its own.
        recyclerView.setAdapter(adapter);
    }
}
