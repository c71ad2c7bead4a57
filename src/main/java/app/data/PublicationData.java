package app.data;

import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a publisher's home shows: its titles (the group's newspapers), the issues of the title
 * shown, and the latest issues of each title by cid.
 */
public final class PublicationData extends model.NewspaperGroup {
    public List<HubItem.Newspaper> issues;
    public final Map<String, List<HubItem.Newspaper>> latestIssues;

    /** The titles as hub items, for the screens that list them. */
    public List<HubItem> getItems() {
        // A new list on each call, so changes to it leave the titles as they are.
        return new ArrayList<HubItem>(newspapers);
    }

    public PublicationData(List<HubItem.Newspaper> newspapers) {
        // Null becomes an empty list. A given list is kept as it is, so later changes by the
        // caller show here.
        this.newspapers = newspapers == null ? new ArrayList<HubItem.Newspaper>() : newspapers;
        this.issues = new ArrayList<>();
        this.latestIssues = new HashMap<>();
    }
}
