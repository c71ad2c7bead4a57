package pages;

import java.util.List;

import com.evsanor.pressreader.android.core.Service;

/**
 * A region of text selected on a page: the selected text, the service of the issue it belongs to
 * and the items (articles, collections entries) the selection touches.
 */
public class TextRegion {

    /** The id of what the region stands for in a list of saved things (an article or page set). */
    public String id;

    /** The selected text, may be null when the region holds only items. */
    public String text;

    /** The service of the issue the region was selected in. */
    public Service service;

    /** The collections the region's page set is in. */
    public List<pagesets.CollectionItem> items;

    /** The page set the region is saved as (null while unsaved), its owner, pages and collections. */
    public String pageSetId;
    public String ownerId;
    /**
     * Both sets start empty, never null, so coversPages works on a new region.
     */
    public java.util.Set<Integer> pages = new java.util.HashSet<>();
    public java.util.Set<String> collectionIds = new java.util.HashSet<>();

    /**
     * Leaves id, text, service and items null.
     */
    public TextRegion() {
    }

    public TextRegion(String text, Service service, List<pagesets.CollectionItem> items) {
        this.text = text;
        this.service = service;
        this.items = items;
    }

    /** Whether the region's page set holds all of pages. */
    public boolean coversPages(java.util.Set<Integer> wanted) {
        // An empty wanted set is always covered; a null one throws NullPointerException.
        return pages.containsAll(wanted);
    }
}
