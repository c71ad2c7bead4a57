package model;

import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of titles of one service, as stored in the "newspaper_group" table: the cids are
 * kept there as a JSON array. newspapers holds the loaded items of the group for the screens
 * that show it (a publisher's home's data is such a group, PublicationData); it is not stored.
 */
public class NewspaperGroup {
    public long serviceId;
    /**
     * Fewest titles the group must hold to be shown.
     */
    public int minItems;
    public String name;
    /**
     * Kept in the order given, which is the order the JSON array is written in. A new group starts
     * with an empty list, never null.
     */
    public List<String> cids = new ArrayList<>();
    /**
     * Also starts empty. Loading the group fills it; it is never written back to the table.
     */
    public List<HubItem.Newspaper> newspapers = new ArrayList<>();
}
