package listitems;

/**
 * Header row of a section of a mixed list (downloaded issues, bookmarks, search results...).
 */
public class SectionHeaderBlock implements Block {

    /** View type of section header rows. */
    public static final int VIEW_TYPE = 1;

    /** The sections a list can hold. */
    public enum SectionType {
        /**
         * Ordinals feed getItemId, so reordering or inserting constants changes the ids of header
         * rows.
         */
        HEADER,
        NEWSPAPER,
        DOWNLOADED,
        BOOKMARKS,
        INTERESTS,
        RSS,
        SEARCH_STORIES,
        SEARCH_PUBLICATIONS,
        SEARCH_BOOKS,
        SEARCH_INTERESTS
    }

    public final SectionType type;

    public SectionHeaderBlock(SectionType type) {
        this.type = type;
    }

    /**
     * getType and getSectionType return the same field.
     */
    public SectionType getType() {
        return type;
    }

    /** The section type under the name the feed adapters read it by. */
    public SectionType getSectionType() {
        return type;
    }

    @Override
    public long getItemId() {
        // One header per section type, so the type identifies the row.
        return -1L - type.ordinal();
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
