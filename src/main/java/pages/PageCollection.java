package pages;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;

/**
 * The collections of a profile, in the order the service lists them, and the profile's id.
 */
public class PageCollection extends ArrayList<Collection> {
    public String profileId;

    public PageCollection() {
    }

    public PageCollection(java.util.Collection<Collection> collections, String profileId) {
        super(collections);
        this.profileId = profileId;
    }
}
