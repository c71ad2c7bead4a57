package pagesui;

import java.util.List;

/**
 * What a pages view shows.
 */
public final class PagesDisplay {
    private PagesDisplay() {
    }

    /** The image urls of the pages in order, and whether the issue reads right to left. */
    public static final class Pages {
        public final List<String> urls;
        public final boolean rightToLeft;

        public Pages(List<String> urls, boolean rightToLeft) {
            // The list is kept as given, not copied, so later changes to it show here.
            this.urls = urls;
            this.rightToLeft = rightToLeft;
        }
    }
}
