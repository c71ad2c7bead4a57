/*
 * Keeps the tab titles in a list. setTitles replaces them, and configureTab, called with a tab and
 * its position, copies the matching title onto that tab.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter buttons above a publications list, shown as tabs whose titles the pager's mediator
 * asks for.
 */
public class FilterButtonsView extends LinearLayout {
    public final List<CharSequence> titles = new ArrayList<>();

    public FilterButtonsView(Context context) {
        super(context);
    }

    public FilterButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitles(List<? extends CharSequence> newTitles) {
        // The old titles are cleared first, so the list holds only the new ones, in the order
        // given.
        titles.clear();
        titles.addAll(newTitles);
    }

    public void configureTab(TabLayout.Tab tab, int position) {
        // A position outside the list leaves the tab's text as it was. With three titles, position
        // 3 changes nothing.
        if (position >= 0 && position < titles.size()) {
            tab.setText(titles.get(position));
        }
    }
}
