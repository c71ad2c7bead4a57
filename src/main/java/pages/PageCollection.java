package pages;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

/**
 * The collections of a profile, in the order the service lists them, and the profile's id (the
 * collection screen's name for CollectionsData).
 */
public class PageCollection extends collectiondata.CollectionsData {

    public PageCollection() {
        // Passes 0 and 0 to the CollectionsData constructor, for use where no collections are
        // given.
        super(0, 0);
    }

    public PageCollection(java.util.Collection<Collection> collections, String profileId) {
        super(collections, profileId);
    }
}
