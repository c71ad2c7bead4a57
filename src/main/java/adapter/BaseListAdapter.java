package adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter over a list of items that setItems replaces; the subclass makes and binds the
 * rows.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final List<T> items = new ArrayList<>();

    /** Shows these items (none for null) in place of the ones shown. */
    public void setItems(List<? extends T> newItems) {
        // The list is cleared and refilled, so it keeps its identity, and a null list leaves the
        // adapter empty.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // A full refresh with no per-row animations, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // A read-only view, not a copy: it follows later setItems calls.
        return Collections.unmodifiableList(items);
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getItemCount() - 1.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
