package app.paging;

/**
 * The size of the pages a paged list asks for, and how close to its end a list asks for the next.
 */
public final class PageSizeProvider {
    public static final int DEFAULT_PAGE_SIZE = 18;
    public static final int DEFAULT_PREFETCH_DISTANCE = 6;

    private final int pageSize;
    private final int prefetchDistance;

    public PageSizeProvider(int pageSize, int prefetchDistance) {
        // Zero or negative values fall back to the defaults: (0, 0) gives 18 and 6.
        this.pageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
        this.prefetchDistance = prefetchDistance > 0 ? prefetchDistance : DEFAULT_PREFETCH_DISTANCE;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPrefetchDistance() {
        return prefetchDistance;
    }
}
