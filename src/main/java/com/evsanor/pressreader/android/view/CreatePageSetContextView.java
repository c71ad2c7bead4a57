package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import menu.MenuItem2;
import menu.OptionAdapter;
import model.IssueKey;
import pages.TextRegion;

/**
 * The menu of a page of an issue when page sets are on: the page's actions, for the page set of
 * the pages (region) on issue.
 */
public class CreatePageSetContextView extends LinearLayout {
    /** The host of the menu. */
    public interface Listener {
    }

    public final IssueKey issue;
    public final int pageIndex;
    public final TextRegion region;
    public final Listener listener;
    public final Service service;
    public final boolean showCollectionsButton;

    public CreatePageSetContextView(Context context, List<MenuItem2> items, IssueKey issue, int pageIndex, TextRegion region,
                                    Listener listener, Service service, boolean showCollectionsButton) {
        super(context);
        setOrientation(VERTICAL);
        this.issue = issue;
        this.pageIndex = pageIndex;
        this.region = region;
        this.listener = listener;
        this.service = service;
        this.showCollectionsButton = showCollectionsButton;
        // This list is the only child and shows items through an OptionAdapter; the other
        // arguments are only stored in the fields.
        ListView list = new ListView(context);
        list.setAdapter(new OptionAdapter(context, items));
        addView(list);
    }
}
