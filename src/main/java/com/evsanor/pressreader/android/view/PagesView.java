/*
 * A RecyclerView laid out in one horizontal row. showPages stores the pages, reverses the row for
 * right-to-left issues, redraws every bound item, and then posts a follow-up task.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import app.ui.callbacks.TaskRunnable;
import pagesui.PagesDisplay;

/**
 * A horizontal strip of page thumbnails of an issue.
 */
public class PagesView extends RecyclerView {
    public Set<Integer> selectedPages;
    public PagesDisplay.Pages pages;

    public PagesView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void showPages(PagesDisplay.Pages pages) {
        this.pages = pages;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager != null) {
            // With reverse layout the first page sits at the right end of the strip; pages must
            // not be null, as rightToLeft is read without a check.
            layoutManager.setReverseLayout(pages.rightToLeft);
        }
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // then to the first selected page
        post(new TaskRunnable(this));
    }
}
