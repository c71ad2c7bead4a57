package app.engage;

import android.content.Intent;
import android.net.Uri;

import com.comscore.Analytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.AnalyticsTracker;
import analytics.AnalyticsTracker2;
import analytics.AppAnalyticsTracker;
import analytics.FirebaseAnalyticsTracker;
import app.analytics.AppNavigator;
import app.di.AppServices;
import app.handlers.AnalyticsLogger;
import app.navigation.ConductorActivity;
import onboarding.OnboardingFragment;

import static app.engage.EngageTestSupport.idle;
import static app.engage.EngageTestSupport.top;
import static app.engage.EngageTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * From the start, the trackers that the configuration enables (Google Analytics, comScore,
 * Firebase) are registered beside the log tracker, and opening two screens (the onboarding picker
 * and a campaign page) and running a search in the picker reach the log and the comScore and
 * Google Analytics stand-ins; the app's own statistics, which the configuration turns off, are not
 * registered and get nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * A thread-safe list, since the listener may be called off the test thread while the test
     * reads the list.
     */
    private final List<String> logged = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so tearDown removes the same listener that setUp added.
     */
    private final AnalyticsLogger.Listener listener = (tag, event) -> logged.add(event);

    @Before
    public void setUp() throws Exception {
        EngageTestSupport.startStandIn();
        AnalyticsLogger.addListener(listener);
    }

    @After
    public void tearDown() {
        AnalyticsLogger.removeListener(listener);
        EngageTestSupport.stopStandIn();
    }

    /**
     * The first registered tracker of that type or a subclass of it, else null.
     */
    private static <T> T tracker(Class<T> type) {
        for (AppNavigator tracker : AppServices.getInstance().trackerDispatcher.trackers) {
            if (type.isInstance(tracker)) {
                return type.cast(tracker);
            }
        }
        return null;
    }

    /**
     * Events without the key are skipped, so the list may be shorter than the events.
     */
    private static List<String> screensOf(List<Map<String, String>> events, String key) {
        List<String> screens = new ArrayList<>();
        for (Map<String, String> event : events) {
            if (event.get(key) != null) {
                screens.add(event.get(key));
            }
        }
        return screens;
    }

    @Test
    public void screensAndASearchReachEveryEnabledTracker() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        EngageTestSupport.signIn("reader@example.com", "morning1");

        // This AnalyticsTracker is a different class from the analytics.AnalyticsTracker checked
        // below.
        assertNotNull(tracker(app.analytics.AnalyticsTracker.class));
        AnalyticsTracker2 googleAnalytics = tracker(AnalyticsTracker2.class);
        assertNotNull(googleAnalytics);
        assertNotNull(googleAnalytics.tracker);
        assertNotNull(tracker(AnalyticsTracker.class));
        // Firebase's tracker is registered and gets every call; with no measurement runtime in the
        // build, Firebase Analytics itself cannot start, and the tracker sends nothing on
        assertNotNull(tracker(FirebaseAnalyticsTracker.class));
        assertEquals("the app's own statistics are turned off", null, tracker(AppAnalyticsTracker.class));
        assertFalse(AppServices.getInstance().getSettings().analyticsSettings.enableAppAnalytics);

        Tracker hits = googleAnalytics.tracker;
        // Counted before the screens open: only the events after these counts are checked below.
        int comScoreBefore = Analytics.getViewEvents().size();
        int gaBefore = hits.getSentHits().size();

        // screen 1: the onboarding picker, with a search in it
        AppServices.getInstance().pageController.openOnboarding(activity.getDialogRouter());
        idle();
        OnboardingFragment onboarding = (OnboardingFragment) top(activity.getDialogRouter());
        // Google Analytics sends a screen once the user state is known; each screen waits for its hit
        waitUntil("the onboarding hit", () -> hits.getSentHits().size() >= gaBefore + 1);
        onboarding.searchButton.performClick();
        idle();
        onboarding.searchView.setText("herald");
        // Waits for exactly one result, not just any.
        waitUntil("the search results", () -> onboarding.searchGridView.getAdapter() != null
                && onboarding.searchGridView.getAdapter().getItemCount() == 1);
        waitUntil("the search hit", () -> hits.getSentHits().size() >= gaBefore + 2);

        // screen 2: a campaign page, opened by its link
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reader.example.com/campaign/spring24"));
        // A second activity, started from the link's intent as Android would; setup() takes it
        // through create, start and resume.
        ConductorActivity linked = Robolectric.buildActivity(ConductorActivity.class, link).setup().get();
        // the link's page opens once the start-up has handed on
        waitUntil("the start", () -> linked.startNavigator.link == null);

        waitUntil("the Google Analytics hits", () -> hits.getSentHits().size() >= gaBefore + 3);

        assertTrue(logged.toString(), logged.contains("screen /onboarding/publications"));
        assertTrue(logged.toString(), logged.contains("screen /campaign/spring24"));
        assertTrue(logged.toString(), logged.contains("screen_PR_Search herald on Onboarding_Titles"));

        // Only the comScore events since the count taken before the screens.
        List<Map<String, String>> comScore = Analytics.getViewEvents().subList(comScoreBefore, Analytics.getViewEvents().size());
        List<String> comScoreScreens = screensOf(comScore, "screen_name");
        assertTrue(comScoreScreens.toString(), comScoreScreens.contains("/onboarding/publications"));
        assertTrue(comScoreScreens.contains("/campaign/spring24"));
        assertTrue(comScoreScreens.contains("Search Results for herald (Onboarding Publications)"));
        assertTrue(screensOf(comScore, "term").contains("herald"));

        // The Google Analytics hits carry their screen names under "&cd"; hits without it are
        // dropped.
        List<String> gaScreens = screensOf(hits.getSentHits().subList(gaBefore, hits.getSentHits().size()), "&cd");
        assertTrue(gaScreens.toString(), gaScreens.contains("/onboarding/publications"));
        assertTrue(gaScreens.contains("/campaign/spring24"));
        assertTrue(gaScreens.contains("/pressreader/search/Onboarding Publications/herald"));
    }
}
