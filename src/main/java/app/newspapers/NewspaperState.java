package app.newspapers;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * The titles of the home feed's publications section and their issues: items are the titles,
 * issuesByCid the issues of each (newest first), issues the issues of a single-title row, and
 * source the catalog filter they came from.
 */
public class NewspaperState {
    public final boolean loading;
    public String title;
    public final NewspaperFilter source;
    public final List<Item> items;
    public final List<CatalogItem> issues;
    /**
     * Keeps the titles' cids in insertion order.
     */
    public final Map<String, List<CatalogItem>> issuesByCid = new LinkedHashMap<>();

    public NewspaperState() {
        // The default state is loading, with no title, no source and empty lists.
        this(true, null, null, new ArrayList<Item>(), new ArrayList<CatalogItem>());
    }

    public NewspaperState(boolean loading, String title, NewspaperFilter source, List<Item> items, List<CatalogItem> issues) {
        this.loading = loading;
        this.title = title;
        this.source = source;
        // Copies the lists, so later changes to the caller's lists do not reach the state.
        this.items = new ArrayList<>(items);
        this.issues = new ArrayList<>(issues);
    }

    /** Puts the titles and their issues in place of what the state held. */
    public void update(List<Item> newItems, Map<String, List<CatalogItem>> newIssues) {
        // Replaces only the titles and issuesByCid; the single-title issues stay as they were.
        items.clear();
        items.addAll(newItems);
        issuesByCid.clear();
        issuesByCid.putAll(newIssues);
    }

    /** Every issue of the state: the single-title issues, else those of each title in turn. */
    public List<CatalogItem> allIssues() {
        if (!issues.isEmpty()) {
            // This returns the state's own list, so changes to the result change the state.
            return issues;
        }
        List<CatalogItem> all = new ArrayList<>();
        for (Item item : items) {
            List<CatalogItem> list = issuesByCid.get(item.newspaper.cid);
            // A title with no issues adds nothing. Issues come in the titles' order.
            if (list != null) {
                all.addAll(list);
            }
        }
        return all;
    }

    public static class Item {
        public final Newspaper newspaper;

        public Item(Newspaper newspaper) {
            this.newspaper = newspaper;
        }
    }

    public static class Newspaper {
        public final String cid;
        public final String name;
        public final Date latestIssueDate;

        public Newspaper(String cid, String name, Date latestIssueDate) {
            this.cid = cid;
            this.name = name;
            this.latestIssueDate = latestIssueDate;
        }
    }
}
