/*
 * Declares the search-screen analytics callbacks, one for each tab click, item click, see-all tap
 * and history-term tap, plus one for results being shown. The click and loaded callbacks take a
 * boolean, and AnalyticsTracker implements each callback by logging one event.
 */
package app.analytics;

public interface SearchTracker {

    void trackSearchArticleClick(boolean isSyntetic);

    void trackSearchArticleLoaded(int width, boolean isSyntetic);

    void trackSearchArticleSeeAll();

    void trackSearchArticleTabClick();

    void trackSearchBookClick(boolean isSynthetic);

    void trackSearchBookSeeAll();

    void trackSearchBookTabClick();

    void trackSearchHistoryTermClick();

    void trackSearchInterestClick(boolean isSynthetic);

    void trackSearchInterestSeeAll();

    void trackSearchInterestTabClick();

    void trackSearchPublicationClick(boolean isSynthetic);

    void trackSearchPublicationSeeAll();

    void trackSearchPublicationTabClick();

    void trackSearchResults();
}
