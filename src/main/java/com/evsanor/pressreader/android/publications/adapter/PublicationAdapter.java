package com.evsanor.pressreader.android.publications.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of titles or issues (rows of the hub's kind); the rows are handed in whole.
 */
public abstract class PublicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Which titles a list shows after the reader changed its filter. */
    public enum Change {
        All,
        Newspapers,
        Magazines,
        Downloaded
    }

    protected final List<HubItemView<?>> items = new ArrayList<>();

    public List<HubItemView<?>> getItems() {
        return items;
    }

    /** Shows these rows in place of the ones shown. */
    public void submitItems(List<? extends HubItemView<?>> rows) {
        items.clear();
        if (rows != null) {
            items.addAll(rows);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
