/*
 * Checks the work that the app sets going at launch; each test begins with the server up, a fresh
 * state and the launched activity. Two tests work the in-app update through Play Core. With the
 * real manager nothing shows, and with a FakeAppUpdateManager swapped into the activity's
 * PlayUpdateManager an update is walked to the restart prompt. Others check the install-time entry
 * written by VersionChecker, the reports of ServiceReachabilityChecker as the server stops and the
 * network returns, and the offline expiry notice of a downloaded issue. Private helpers run the
 * update check by hand, wait for the reachability queue and search the view tree.
 */
package app.library;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.StartApp;
import app.config2.AppSettings;
import app.core.ServiceReachabilityChecker;
import app.core.UpdateCallback;
import app.core.VersionChecker;
import app.di.AppContainer;
import app.di.AppServices;
import app.navigation.ConductorActivity;
import update.PlayUpdateManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checks that the start sets going: Play's app update, the installed version's time, the
 * reachability of the server, and the offline expiry of a downloaded issue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChecksTest {
    private ConductorActivity activity;

    @Before
    public void start() throws Exception {
        LibraryTestSupport.startServer();
        LibraryTestSupport.freshStart();
        activity = (ConductorActivity) StartApp.launch();
    }

    @After
    public void stop() {
        LibraryTestSupport.stopServer();
    }

    @Test
    public void theUpdateCheckRunsFromTheStartAndWithoutPlayStoreNothingShows() {
        assertNotNull(activity.inAppUpdateManager);
        PlayUpdateManager manager = activity.inAppUpdateManager.appUpdateManager;
        // The manager wraps the Play Core class itself, not a fake; after the looper idles no
        // restart action is shown and the sign-in text remains.
        assertTrue(manager.manager.getClass().getName().startsWith("com.google.android.play.core.appupdate."));
        // Idling lets the callbacks that the launch posted run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertFalse(texts.contains(activity.getString(R.string.restart)));
        assertTrue(texts.contains("Sign in"));
    }

    @Test
    public void anUpdateDownloadedThroughPlaysFakeManagerOffersTheRestart() {
        FakeAppUpdateManager fake = new FakeAppUpdateManager(activity);
        // The old listener is removed before the swap, so that only the fake's events reach the
        // activity's manager.
        activity.inAppUpdateManager.appUpdateManager.unregisterListener(activity.inAppUpdateManager);
        activity.inAppUpdateManager.appUpdateManager = new PlayUpdateManager(fake);
        fake.registerListener(activity.inAppUpdateManager);
        // Marks version code 2 as available; check() then delivers the update info to the
        // callback, which must open the confirmation dialog.
        fake.setUpdateAvailable(2);
        check();
        assertTrue(fake.isConfirmationDialogVisible());
        // The user's acceptance and a full download are replayed in order; the restart action
        // appears only after the downloaded state arrives and the looper idles.
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        View restart = viewWithText(activity.getWindow().getDecorView(), activity.getString(R.string.restart));
        assertNotNull(StartApp.texts(activity.getWindow().getDecorView()).toString(), restart);
        assertTrue(StartApp.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.update_downloaded)));
        // Tapping restart must bring up the fake's install splash, which is how the start of the
        // install is observed.
        restart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fake.isInstallSplashScreenVisible());

        // asked again within the interval, the user is not asked a second time
        FakeAppUpdateManager second = new FakeAppUpdateManager(activity);
        // No listener is registered on the second fake, since only whether its confirmation dialog
        // opens is checked.
        activity.inAppUpdateManager.appUpdateManager = new PlayUpdateManager(second);
        second.setUpdateAvailable(3);
        check();
        assertFalse(second.isConfirmationDialogVisible());
    }

    @Test
    public void theInstalledVersionsTimeIsStoredOncePerVersion() throws Exception {
        // The settings are taken from the dependency container to read their raw
        // SharedPreferences, where the entry holds the version, a bar, then a time.
        AppSettings settings = ((AppContainer) AppServices.getInstance().component).appSettingsProvider.get();
        SharedPreferences preferences = settings.preferences;
        String stored = preferences.getString("current_version_installed_time", null);
        assertNotNull(stored);
        assertTrue(stored, stored.startsWith("1.0|"));
        // The short sleep makes a rewrite detectable, because a rewritten entry would carry a
        // later time and differ from the stored one.
        Thread.sleep(5);
        // Clearing the singleton makes getInstance build a new checker, which repeats the start-up
        // step.
        VersionChecker.instance = null;
        VersionChecker.getInstance();
        assertEquals(stored, preferences.getString("current_version_installed_time", null));
        // an earlier version's entry gives way to this version's
        preferences.edit().putString("current_version_installed_time", "0.9|1000").commit();
        VersionChecker.instance = null;
        VersionChecker.getInstance();
        String updated = preferences.getString("current_version_installed_time", null);
        assertTrue(updated, updated.startsWith("1.0|"));
        // Past the four characters of "1.0|", the time must be new, not the 1000 carried over from
        // the earlier entry.
        assertNotEquals("1000", updated.substring(4));
    }

    @Test
    public void theServerIsReachableWhileTheStandInRunsAndUnreachableOnceItStops() throws Exception {
        ServiceReachabilityChecker checker = AppServices.getInstance().serviceReachability;
        // Reports may arrive off the test thread, so the list is synchronized and each report is
        // copied as it comes.
        List<List<Service>> reports = Collections.synchronizedList(new ArrayList<List<Service>>());
        checker.observe(list -> reports.add(new ArrayList<>(list)));
        Service service = LibraryTestSupport.signIn();
        awaitChecks(checker);
        // With the server answering after sign-in, the service counts as reachable through each of
        // the checker's views.
        assertTrue(checker.isReachable(service));
        assertTrue(checker.reachable);
        assertTrue(checker.getReachable().contains(service));

        // Stopping the server is followed by an offline and online toggle, which sets off a new
        // round of checks.
        LibraryTestSupport.stopServer();
        // the network comes back: the users of the check are told what answers now
        LibraryTestSupport.setOnline(false);
        LibraryTestSupport.setOnline(true);
        awaitChecks(checker);
        // The last report must be empty, not just any report, since earlier ones still list the
        // service.
        LibraryTestSupport.waitFor(() -> !reports.isEmpty() && reports.get(reports.size() - 1).isEmpty());
        assertFalse(checker.isReachable(service));
        assertFalse(checker.reachable);
        assertFalse(checker.hasEnabledReachable());
    }

    @Test
    public void anExpiredDownloadOpenedOfflineShowsTheNoticeAndDoesNotOpen() throws Exception {
        LibraryTestSupport.bindDownloadService();
        Service service = LibraryTestSupport.signIn();
        Map<String, CatalogItem> catalog = LibraryTestSupport.catalog(service);
        // mgazette may be read offline for no days after its download, dnews for 30
        MyLibraryItem expired = LibraryTestSupport.download(LibraryTestSupport.cover(activity, catalog.get("mgazette")), catalog.get("mgazette"));
        MyLibraryItem valid = LibraryTestSupport.download(LibraryTestSupport.cover(activity, catalog.get("dnews")), catalog.get("dnews"));
        // Empties the queue of started activities, so the checks below see only activities started
        // by the taps.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the readers that the downloads opened
        }
        // Offline reading is enabled before the library opens, and only then is the network
        // dropped.
        AppServices.getInstance().getSettings().oemBuildParams.offlineEnabled = true;
        AppServices.getInstance().pageController.openLibrary(activity.getRouter());
        shadowOf(Looper.getMainLooper()).idle();
        LibraryTestSupport.setOnline(false);

        cellOf(activity.getWindow().getDecorView(), "Morning Gazette").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = LibraryTestSupport.dialog();
        assertNotNull(notice);
        assertTrue(StartApp.texts(notice.getWindow().getDecorView()).contains(activity.getString(R.string.read_expired_offline)));
        // Dismissing the notice must not start the reader: nothing is queued after the positive
        // button.
        LibraryTestSupport.click(notice, DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        cellOf(activity.getWindow().getDecorView(), "Daily News").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The valid issue opens offline at once, and the reader receives its issue id.
        assertEquals(valid.issueId, shadowOf(activity).getNextStartedActivity().getStringExtra(DocumentReaderActivity.EXTRA_ISSUE_ID));

        // online, the expired issue's access is read again from the service, and then it opens
        LibraryTestSupport.setOnline(true);
        cellOf(activity.getWindow().getDecorView(), "Morning Gazette").performClick();
        // Online, the access is read from the server, so the reader's start is polled for instead
        // of expected after one idle.
        LibraryTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(expired.issueId, shadowOf(activity).getNextStartedActivity().getStringExtra(DocumentReaderActivity.EXTRA_ISSUE_ID));
    }

    /** The check that the update manager makes when it is created. */
    private void check() {
        // Asks whichever manager is installed at the time, so the same helper serves both fakes.
        activity.inAppUpdateManager.appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new UpdateCallback(activity.inAppUpdateManager, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the checks queued so far have run. */
    private static void awaitChecks(ServiceReachabilityChecker checker) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting on an empty task submitted to the queue's executor lets the tasks ahead of it
        // finish when they run one at a time. The idle after it delivers what they posted to the
        // main thread.
        checker.serialQueue.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the string.
     * contentEquals compares the CharSequence's characters, so styled text matches too. Returns
     * null when nothing matches.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())
                && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the library cell whose texts include the title, so the whole cell is
     * tapped rather than its label; returns null when none matches.
     */
    private static MyLibraryThumbnailView cellOf(View view, String title) {
        if (view instanceof MyLibraryThumbnailView && StartApp.texts(view).contains(title)) {
            return (MyLibraryThumbnailView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MyLibraryThumbnailView found = cellOf(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
