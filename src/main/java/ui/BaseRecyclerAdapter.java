package ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's lists of mixed rows.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
