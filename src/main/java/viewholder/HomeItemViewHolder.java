package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the home's lists (headers, blocks, articles), which the list can refresh in place.
 */
public abstract class HomeItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * RecyclerView.ViewHolder rejects a null itemView.
     */
    public HomeItemViewHolder(View itemView) {
        super(itemView);
    }
}
