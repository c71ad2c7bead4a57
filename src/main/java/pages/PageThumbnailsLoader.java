package pages;

import model.PageImageRequest;

/**
 * Loads the page thumbnails of an issue into its pages view.
 */
public class PageThumbnailsLoader {
    public final PageImageRequest.UrlBuilder urlBuilder;
    /**
     * Held as a plain Object; nothing here checks its type.
     */
    public final Object pagesView;

    public PageThumbnailsLoader(PageImageRequest.UrlBuilder urlBuilder, Object pagesView) {
        this.urlBuilder = urlBuilder;
        this.pagesView = pagesView;
    }
}
