package app.requests;

import pages.PageSet;

/**
 * A page set that was taken out of the bookmarks; posted on the event bus.
 */
public final class PageSetHolder {
    public final PageSet pageSet;

    public PageSetHolder(PageSet pageSet) {
        this.pageSet = pageSet;
    }
}
