/*
 * Receives the fragment's two live data streams, chosen by kind: 0 handles the collections
 * resource, and 1 the catalog item shown as the title. For collections it creates the adapter on
 * first use, swaps in the new data and refreshes all rows. It then lets the loading status view
 * show progress, error or an empty result. Each view step is skipped when the fragment's matching
 * view field is null.
 */
package app.collections;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import collectiondata.CollectionsData;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.core.Resource;
import app.core.ViewExtensionsKt;

import feedholders.FeedItemHolder;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionsObserver implements Observer {
    public final int kind;public final CollectionsFragment fragment;public CollectionsObserver(CollectionsFragment fragment ,int kind){this.kind=kind;this.fragment=fragment;}


    @Override
    public final void onChanged(Object value) {

        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The value is used without a null check here, unlike kind 1, which checks it.
                Resource<CollectionsData> resource = (Resource<CollectionsData>) value;
                CollectionsData collections = resource.getData();
                RecyclerView recyclerView = this.fragment.recyclerView;
                CollectionsAdapter ownerAdapter;
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Reuses the adapter set on an earlier change. Only the first change creates
                    // one and attaches the pick listener.
                    if (adapter instanceof CollectionsAdapter) {
                        ownerAdapter = (CollectionsAdapter) adapter;
                    } else {
                        ownerAdapter = null;
                    }
                    if (ownerAdapter == null) {
                        ownerAdapter = new CollectionsAdapter();
                        ownerAdapter.listener = new CollectionPickListener(this.fragment);
                        recyclerView.setAdapter((RecyclerView.Adapter) ownerAdapter);
                    }


                    // A resource without data empties the list instead of keeping the previous
                    // rows.
                    if (collections == null) {
                        collections = new CollectionsData(0, 0);
                    }

                    ownerAdapter.collections = collections;
                    // All rows are redrawn, since the old and new data are not compared.
                    ownerAdapter.notifyDataSetChanged();
                }

                LoadingStatusView loadingStatusView = this.fragment.loadingStatusView;
                if (loadingStatusView != null) {
                    String summaryMessage = this.fragment.getString(R.string.collections_empty_result);
                    // The status view chooses its display from the resource. The empty-result
                    // string is passed as its message for when no collections are found.
                    ViewExtensionsKt.showLoadingOrEmptyStatus(resource, loadingStatusView, (String) null, summaryMessage);
                    return;
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Resource<CatalogItem> resource = (Resource<CatalogItem>) value;
                if (resource != null) {

                    CatalogItem catalogItem = resource.getData();
                    // A null resource, or one without data, leaves the title as it was.
                    if (catalogItem != null) {
                        ViewGroup toolbar = this.fragment.toolbar;
                        TextView titleView = null;
                        if (toolbar != null) {
                            titleView = (TextView) toolbar.findViewById(R.id.oem_collections_title);
                        }

                        if (titleView != null) {
                            // The title is formatted from the fragment's subscription and the
                            // catalog item.
                            FeedItemHolder.Companion.bindTitle(this.fragment.getSubscription(), catalogItem, titleView, true);
                        }
                    }
                }

                return;
            }
        }
    }

}
