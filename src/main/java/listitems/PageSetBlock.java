package listitems;

import articles.Article;
import pages.PageSet;

/**
 * A row of a bookmarks list that shows a page set; source is the article the page set was saved
 * from (its articleId).
 */
public class PageSetBlock implements Block {
    public static final int VIEW_TYPE = 10;

    public final PageSet pageSet;
    public final Article source;

    public PageSetBlock(PageSet pageSet, Article source) {
        this.pageSet = pageSet;
        this.source = source;
    }

    @Override
    public String getId() {
        // Can be null; getItemId then falls back to the page set's identity.
        return pageSet.id;
    }

    @Override
    public long getItemId() {
        // Without an id, the row's id holds only as long as the same PageSet object is shown.
        return pageSet.id != null ? pageSet.id.hashCode() : System.identityHashCode(pageSet);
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
