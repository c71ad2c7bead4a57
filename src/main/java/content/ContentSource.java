package content;

/**
 * A source of readable content (an issue, a book, a document) that a presenter shows and the
 * analytics report by its kind.
 */
public interface ContentSource {

    /**
     * Kind of publication a page or article comes from; the value is the name reported to the
     * trackers.
     */
    enum Kind {
        /**
         * These strings are what the trackers receive; changing one changes the reports, while
         * renaming the constant does not.
         */
        NEWSPAPER("newspaper"),
        MAGAZINE("magazine"),
        BOOK("book"),
        DOCUMENT("document");

        private final String value;

        Kind(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }
}
