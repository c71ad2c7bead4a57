package app.analytics;

import android.app.Activity;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.di.AppServices;

/**
 * The analytics of searches: a search of titles with a text is reported to the app's trackers as
 * the search results of the publications.
 */
public final class SearchAnalytics {
    /**
     * Callers reach trackSearch through this one instance, since neither class can be built from
     * outside.
     */
    public static final Companion Companion = new Companion();

    private SearchAnalytics() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void trackSearch(Activity activity, NewspaperFilter filter, String query) {
            // A null or empty query does nothing; only a search with text goes on to the session.
            if (query != null && !query.isEmpty()) {
                AppServices.getInstance().appSession.openFeedSection(activity, query, AppNavigator.FeedSection.Publications);
            }
        }
    }
}
