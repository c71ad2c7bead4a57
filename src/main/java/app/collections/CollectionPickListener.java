/*
 * Turns a tap on a collection into the fragment's result. It packs the fragment's own collections
 * cid, the chosen collection and its profile id into an Intent, then finishes the fragment with
 * -1, the value Android defines as RESULT_OK.
 */
package app.collections;

import android.content.Intent;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionPickListener implements CollectionsAdapter.OnCollectionClickListener {
    public final CollectionsFragment fragment;

    public CollectionPickListener(CollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCollectionClick(Collection collection, String profileId) {
        Intent intent = new Intent();
        intent.putExtra("COLLECTIONS_CID", this.fragment.getArgs().getString("COLLECTIONS_CID"));
        intent.putExtra("SELECTED_COLLECTION", collection);
        intent.putExtra("SELECTED_COLLECTION_PROFILE_ID", profileId);
        this.fragment.finish(-1, intent);
    }
}
