package hub;

import android.view.View;

import viewholder.HomeItemViewHolder;

/**
 * A row of a hub or feed list, which the list can bind again in place when its item changes.
 */
public abstract class HubViewHolder extends HomeItemViewHolder {

    /**
     * The row's view is handed on unchanged.
     */
    public HubViewHolder(View itemView) {
        super(itemView);
    }
}
