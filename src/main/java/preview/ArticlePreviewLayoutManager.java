package preview;

import android.content.Context;

/**
 * How an article row of a feed is laid out: the full preview with a large image, the title and
 * the start of the text. width and height are the row's size in pixels, 0 while unknown.
 */
public class ArticlePreviewLayoutManager {
    public final Context context;
    public int width;
    public int height;

    public ArticlePreviewLayoutManager(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /** True when rows show a large image above the title; false for a small thumbnail beside it. */
    public boolean isFullPreview() {
        // The base class always gives the full preview; subclasses override this for other row
        // kinds.
        return true;
    }

    /** Lines of the article's text shown under its title. */
    public int getSummaryLines() {
        // Three lines; zero means the row shows no text.
        return 3;
    }
}
