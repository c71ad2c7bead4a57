package homeheader;

import listitems.SectionHeaderBlock;

/**
 * The headers of the home screens.
 */
public final class HomeHeader {
    private HomeHeader() {
    }

    /** The kind of a home header, one per kind of feed section. */
    public enum HomeHeaderType {
        HEADER,
        NEWSPAPER,
        DOWNLOADED,
        BOOKMARKS,
        INTERESTS,
        RSS,
        SEARCH_STORIES,
        SEARCH_PUBLICATIONS,
        SEARCH_BOOKS,
        SEARCH_INTERESTS;

        /** The header type of a section type; null for null. */
        public static HomeHeaderType from(SectionHeaderBlock.SectionType type) {
            // Matches by constant name; a section type with no header of the same name makes
            // valueOf throw IllegalArgumentException.
            return type != null ? valueOf(type.name()) : null;
        }

        public SectionHeaderBlock.SectionType toSectionType() {
            // The same rule the other way: renaming a constant on one side breaks both
            // conversions.
            return SectionHeaderBlock.SectionType.valueOf(name());
        }
    }
}
