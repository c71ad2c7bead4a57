package zb;

/**
 * Turns page numbers into the values of image URL parameters.
 */
public final class PageIndexes {

    private PageIndexes() {
    }

    /**
     * The page number as a parameter value. Page numbers start at 1, so zero or a negative number
     * gives null, which leaves the parameter out of the URL.
     */
    public static Integer encode(int pageNumber) {
        // For example, 3 gives 3, while 0 and -1 give null.
        return pageNumber > 0 ? pageNumber : null;
    }
}
