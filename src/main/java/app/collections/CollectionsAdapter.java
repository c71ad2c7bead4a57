/*
 * Recycler adapter that shows one title row per collection from a CollectionsData and routes each
 * row's click to the listener. The data and the listener are public fields set from outside.
 * Whoever replaces collections must call notifyDataSetChanged, since the adapter does not observe
 * its data.
 */
package app.collections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import actions.CollectionClickAction;

import collectiondata.CollectionsData;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionsAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so that getItemCount works before the first data arrives.
     */
    public CollectionsData collections = new CollectionsData(0, 0);
    public OnCollectionClickListener listener;

    @Override
    public int getItemCount() {
        return this.collections.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionViewHolder viewHolder = (CollectionViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Collection collection = this.collections.get(position);
        Intrinsics.checkNotNullExpressionValue(collection, "collection");
        // Every row gets the same profile id, taken from the data set rather than from the
        // collection.
        String profileId = this.collections.profileId;
        Intrinsics.checkNotNullExpressionValue(profileId, "collections.profileId");

        TextView textView2 = viewHolder.titleView;
        String name = collection.name;
        textView2.setText(name);
        // The listener's current value is captured when the row is bound. It must therefore be
        // assigned before binding, or the row keeps a null listener.
        viewHolder.itemView.setOnClickListener(new CollectionClickAction(this.listener, collection, profileId));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CollectionViewHolder(view);
    }

    public interface OnCollectionClickListener {
        void onCollectionClick(Collection collection, String profileId);
    }
}
