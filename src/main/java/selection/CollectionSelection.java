package selection;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;
import java.util.Set;

import model.IssueKey;
import pages.TextRegion;

/**
 * The collections offered when saving, and what is saved: an article (no issue, pages or region)
 * or pages of an issue; editable tells whether the user may change the page set's collections.
 */
public class CollectionSelection {
    public final List<Collection> collections;
    public final IssueKey issue;
    public final Set<Integer> pages;
    public final TextRegion region;
    public final boolean editable;

    /**
     * Keeps the given list and set themselves, not copies, so later changes to them by the caller
     * show through this selection.
     */
    public CollectionSelection(List<Collection> collections, IssueKey issue, Set<Integer> pages, TextRegion region, boolean editable) {
        this.collections = collections;
        this.issue = issue;
        this.pages = pages;
        this.region = region;
        this.editable = editable;
    }
}
