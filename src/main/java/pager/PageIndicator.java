package pager;

/**
 * An indicator of the page a pager shows.
 */
public final class PageIndicator {

    private PageIndicator() {
    }

    /** Told when the shown page changes from one page to another. */
    public interface OnPageChangeListener {
        /**
         * previousPage is the page shown before the change, currentPage the one shown now.
         */
        void onPageChanged(int previousPage, int currentPage);
    }
}
