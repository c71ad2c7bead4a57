package com.evsanor.pressreader.android.mylibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter tabs above My Library's full list (all, newspapers, magazines, books...); the pager's
 * mediator asks it for each tab's title.
 */
public class DownloadedFilterPanelView extends LinearLayout {
    public final List<CharSequence> titles = new ArrayList<>();

    public DownloadedFilterPanelView(Context context) {
        super(context);
    }

    public DownloadedFilterPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitles(List<? extends CharSequence> newTitles) {
        titles.clear();
        // Copies the titles; the caller's list can change later without effect here.
        titles.addAll(newTitles);
    }

    public void configureTab(TabLayout.Tab tab, int position) {
        // Positions without a title leave the tab's text unchanged instead of throwing.
        if (position >= 0 && position < titles.size()) {
            tab.setText(titles.get(position));
        }
    }
}
