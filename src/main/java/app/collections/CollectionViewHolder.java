/*
 * Row holder for the collections list. It finds the title TextView once in the inflated row, so
 * binding does not search the view tree again.
 */
package app.collections;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;

public final class CollectionViewHolder extends RecyclerView.ViewHolder {

    public static final int viewType = 0;
    public final TextView titleView;

    public CollectionViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.title);
    }
}
