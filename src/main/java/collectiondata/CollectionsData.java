package collectiondata;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;

/**
 * The collections of a profile, in list order, with the id of the profile they belong to and the
 * number of collections the profile has in all.
 */
public class CollectionsData extends ArrayList<Collection> {
    /** Id of the profile that owns the collections; empty when not known. */
    public String profileId = "";
    /** Number of collections of the profile, which can be more than were loaded. */
    public int totalCount;

    public CollectionsData(int initialCapacity, int totalCount) {
        // A negative capacity is raised to 0, since ArrayList rejects one below 0.
        super(Math.max(0, initialCapacity));
        this.totalCount = totalCount;
    }

    public CollectionsData(java.util.Collection<Collection> collections, String profileId) {
        super(collections);
        // A null profile id is stored as "", so this constructor leaves it non-null.
        this.profileId = profileId != null ? profileId : "";
        // All the given collections count as loaded.
        this.totalCount = collections.size();
    }
}
