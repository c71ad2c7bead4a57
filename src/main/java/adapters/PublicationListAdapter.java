/*
 * A grid adapter for a title's issues. Every row becomes a PublicationListItemView that spans the
 * full width. When a row's first hub item is a newspaper, binding wraps that item's catalog entry
 * in an IssueItem sized to cellSize and binds the cell to it. Recycling unbinds the cell. The
 * constructor only stores its settings in final fields.
 */
package adapters;

import android.graphics.Point;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationListItemView;

import app.search.PublicationDetailsViewModel;
import autodownload.IssueItem;
import io.reactivex.disposables.CompositeDisposable;
import subscriptions.SubscriptionBag;

/**
 * The issues of a title's details as a grid of cells: each is a PublicationListItemView bound to
 * the issue's IssueItem, a cover of the cell's size, so that a tap goes through
 * IssueItem.onItemClick (the auto-download prompt where it asks, the download, the page reader).
 */
public class PublicationListAdapter extends PublicationAdapter {
    /**
     * Gives the width (x) and height (y) of each bound IssueItem; for example, a cellSize of 300
     * by 400 is passed on as 300 and 400.
     */
    public final Point cellSize;
    public final boolean selectable;
    public final CompositeDisposable disposables;
    public final LifecycleOwner lifecycleOwner;
    public final PublicationDetailsViewModel viewModel;
    public final boolean autoSwitchPaged;
    public final NewspaperFilter.Mode mode;
    public final boolean hasSectionNameOverriding;
    public final boolean checkForContentData;

    public PublicationListAdapter(Point cellSize, boolean selectable, CompositeDisposable disposables,
            LifecycleOwner lifecycleOwner, PublicationDetailsViewModel viewModel, boolean autoSwitchPaged,
            NewspaperFilter.Mode mode, boolean hasSectionNameOverriding, boolean checkForContentData) {
        this.cellSize = cellSize;
        this.selectable = selectable;
        this.disposables = disposables;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.autoSwitchPaged = autoSwitchPaged;
        this.mode = mode;
        this.hasSectionNameOverriding = hasSectionNameOverriding;
        this.checkForContentData = checkForContentData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same kind of cell is made for every viewType. Its layout params match the parent's
        // width and wrap the content's height.
        PublicationListItemView cell = new PublicationListItemView(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The items list is inherited from PublicationAdapter, and position indexes it directly.
        HubItemView<?> row = items.get(position);
        // Only a newspaper first item is bound here.
        if (row.firstItem() instanceof HubItem.Newspaper) {
            // Each bind builds a new SubscriptionBag and IssueItem, keyed by the catalog item's
            // cid and sized by cellSize.
            CatalogItem issue = ((HubItem.Newspaper) row.firstItem()).getNewspaper();
            ((PublicationListItemView) holder.itemView).bind(new IssueItem(issue, new SubscriptionBag(), issue.cid,
                    cellSize.x, cellSize.y, true, true, false, null));
        }
    }

    /**
     * Pairs each bind with an unbind when the cell is recycled, before it is reused for another
     * position.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((PublicationListItemView) holder.itemView).unbind();
    }
}
