package actions;

import android.view.View;

import app.collections.CollectionsAdapter;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

/**
 * Click on a row of the collections list: reports the row's collection and its profile id to the
 * listener; with no listener the click does nothing.
 */
public final class CollectionClickAction implements View.OnClickListener {
    public final CollectionsAdapter.OnCollectionClickListener listener;
    public final Collection collection;
    public final String profileId;

    /**
     * The collection and profile id are fixed when the row is bound and reported as given, even
     * when null.
     */
    public CollectionClickAction(CollectionsAdapter.OnCollectionClickListener listener, Collection collection,
            String profileId) {
        this.listener = listener;
        this.collection = collection;
        this.profileId = profileId;
    }

    @Override
    public void onClick(View view) {
        // With no listener the click does nothing, and nothing else happens on tap.
        if (listener != null) {
            listener.onCollectionClick(collection, profileId);
        }
    }
}
