/*
 * Wraps a vertical RecyclerView built in code, with one PublicationGridAdapter attached for the
 * view's whole life. setPublications hands new items to that adapter. setTopOffset pushes the
 * first row down with top padding.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.List;

import bg.PublicationGridAdapter;

/**
 * A list of titles, one row each (the title search's results).
 */
public class PublicationsListView extends FrameLayout {
    private final RecyclerView itemsRecycler;
    /**
     * Made in the field initializer, so the adapter already exists when the constructor body
     * attaches it.
     */
    private final PublicationGridAdapter adapter = new PublicationGridAdapter();

    public PublicationsListView(Context context) {
        this(context, null);
    }

    public PublicationsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsRecycler = new RecyclerView(context);
        // With clipping off, rows scroll up through the top padding that setTopOffset sets instead
        // of being cut off at it.
        itemsRecycler.setClipToPadding(false);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(context));
        itemsRecycler.setAdapter(adapter);
        addView(itemsRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getItemsRecycler() {
        return itemsRecycler;
    }

    /** Shows these titles, found for query among the titles of type. */
    public void setPublications(List<? extends HubItemView<?>> publications, String query, CatalogItem.Type type) {
        // Only the items reach the adapter; query and type are not used here.
        adapter.setItems(publications);
    }

    public void setTopOffset(int offset) {
        // Changes the top padding alone and keeps the left, right and bottom padding.
        itemsRecycler.setPadding(itemsRecycler.getPaddingLeft(), offset, itemsRecycler.getPaddingRight(), itemsRecycler.getPaddingBottom());
    }
}
