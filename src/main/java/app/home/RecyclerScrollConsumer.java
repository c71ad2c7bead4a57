/*
 * Refreshes one visible row of the home list whenever a stream emits, ignoring the emitted value.
 * Kind 0 refreshes the bookmarks row at the stored adapter's bookmarksPosition, and every other
 * kind refreshes the row at position 0. Work happens only when that row has a view holder and the
 * host still has an adapter. The holder is passed to the host's current adapter, which may be a
 * different object from the one stored here.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;
import viewholder.HomeItemViewHolder;

public final class RecyclerScrollConsumer implements Consumer {
    /**
     * Used only to read bookmarksPosition; the refresh itself goes through host.adapter.
     */
    public final HomeController.HomeAdapter listener;
    public final HomeController host;
    public final RecyclerView recyclerView;
    public final int kind;

    @Override
    public void accept(Object o) {
        switch(kind) {
            case 0 :
                this.handlePair(o);
                break;
            case 1 :
                this.handleList(o);
                break;
            default:
                this.handleCount(o);
        }
    }

    public RecyclerScrollConsumer(RecyclerView recycler_view, HomeController.HomeAdapter adapter, HomeController host, int kind) {
        super();
        this.kind = kind;
        this.recyclerView = recycler_view;
        this.listener = adapter;
        this.host = host;
    }

    private void handlePair(Object o) {
        RecyclerView recyclerView = this.recyclerView;
        HomeController.HomeAdapter ownAdapter = this.listener;
        HomeController host = this.host;

        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so an
        // off-screen bookmarks row is skipped until the next emission.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(ownAdapter.bookmarksPosition);
        if (holder != null) {
            HomeController.HomeAdapter adapter = host.adapter;
            if (adapter != null) {
                // The cast assumes every row holder is a HomeItemViewHolder.
                adapter.refreshBookmarks((HomeItemViewHolder) holder);
            }
        }
    }

    private void handleList(Object o) {
        RecyclerView recyclerView = this.recyclerView;
        HomeController host = this.host;

        // Kinds 1 and higher behave the same, both refreshing the first row.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            HomeController.HomeAdapter adapter = host.adapter;
            if (adapter != null) {
                adapter.refreshTopItem((HomeItemViewHolder) holder);
            }
        }
    }

    private void handleCount(Object o) {
        RecyclerView recyclerView = this.recyclerView;
        HomeController host = this.host;

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            HomeController.HomeAdapter adapter = host.adapter;
            if (adapter != null) {
                adapter.refreshTopItem((HomeItemViewHolder) holder);
            }
        }
    }
}
