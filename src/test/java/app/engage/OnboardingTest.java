/*
 * Drives the first-run onboarding picker end to end under Robolectric, against a local service
 * started before each test and stopped after it. openFirstRun opens the home through the page
 * controller so that the picker appears on the dialog router, then waits until the grid holds its
 * titles. names and cell read the grid back, and followedOnService asks the service which titles
 * it counts as followed. The tests tap cells and wait for the service to reflect each follow or
 * unfollow. They then check the view model, the Continue label and, after Continue, every place
 * onboarding is recorded as passed.
 */
package app.engage;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.onboarding.PublicationCell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import api.PublicationRequests;
import app.core.ResourceReader;
import app.di.AppServices;
import app.navigation.ConductorActivity;
import catalog.hub.PublicationViewModel;
import model.OnboardingItem;
import onboarding.OnboardingFragment;
import onboarding2.OnboardingStatus;
import app.util.Cache;
import publications.PublicationsAdapter;

import static app.engage.EngageTestSupport.idle;
import static app.engage.EngageTestSupport.top;
import static app.engage.EngageTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Onboarding from the start: the first time the home opens for a signed-in reader the picker
 * shows the subscribed and recommended titles; taps follow titles on the service, a refused
 * follow is undone, Continue passes onboarding, and the home's publications row asks for the
 * followed titles.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly started service, and tearDown stops it, so follows saved in one
        // test never show up in the next.
        EngageTestSupport.startStandIn();
    }

    @After
    public void tearDown() {
        EngageTestSupport.stopStandIn();
    }

    private static OnboardingFragment openFirstRun(ConductorActivity activity) throws Exception {
        // the start hands over to the home, as the splash does once start-up ends
        AppServices.getInstance().pageController.openHome(activity.getRouter());
        // Runs the queued main-thread work so the dialog router has pushed its controller before
        // top reads it.
        idle();
        Controller shown = top(activity.getDialogRouter());
        assertTrue("onboarding opens over the home", shown instanceof OnboardingFragment);
        final OnboardingFragment onboarding = (OnboardingFragment) shown;
        // The titles load asynchronously after the picker opens, so the test polls until a known
        // title shows rather than reading the grid at once.
        waitUntil("the titles", () -> names(onboarding).contains("Weekend Review"));
        return onboarding;
    }

    /**
     * Collects the titles of the grid's publication items in adapter order and skips other item
     * kinds. While the grid or its adapter is not yet set it returns an empty list, so waitUntil
     * can poll it before loading ends without failing.
     */
    private static List<String> names(OnboardingFragment onboarding) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = onboarding.gridView;
        if (grid != null && grid.getAdapter() instanceof PublicationsAdapter) {
            PublicationsAdapter adapter = (PublicationsAdapter) grid.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                OnboardingItem<?> item = adapter.getItem(i);
                if (item instanceof OnboardingItem.Publication) {
                    names.add(((OnboardingItem.Publication) item).getCatalogItem().title);
                }
            }
        }
        return names;
    }

    /** The cell of the title in the grid, scrolled into view. */
    private static PublicationCell cell(OnboardingFragment onboarding, String title) {
        // Unlike names, this casts the adapter without a check, so it must only be called once
        // openFirstRun has seen the titles.
        RecyclerView grid = onboarding.gridView;
        PublicationsAdapter adapter = (PublicationsAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            OnboardingItem<?> item = adapter.getItem(i);
            if (item instanceof OnboardingItem.Publication && title.equals(((OnboardingItem.Publication) item).getCatalogItem().title)) {
                grid.scrollToPosition(i);
                // Scrolling only asks for a layout, and idle runs what was posted.
                idle();
                // Measuring and laying out the grid at a fixed 1080 by 1920 size right away binds
                // the holder for position i, so findViewHolderForAdapterPosition can return it.
                grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
                assertNotNull("cell of " + title, holder);
                return (PublicationCell) holder.itemView;
            }
        }
        // The failure lists the titles the grid did hold, which shows whether the title is missing
        // or only misspelled.
        throw new AssertionError("no cell of " + title + " in " + names(onboarding));
    }

    /**
     * Reads the followed titles from the service itself through a Favorites filter and returns
     * their cids. The tests therefore check what the server stored, not only what the grid shows.
     */
    private static List<String> followedOnService(Service service) throws Exception {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
        filter.setService(service);
        List<String> cids = new ArrayList<>();
        for (CatalogItem item : PublicationRequests.loadPublications(service, filter)) {
            cids.add(item.cid);
        }
        return cids;
    }

    @Test
    public void firstStartFollowsTwoTitlesAndContinuesToTheHome() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        // The returned service is the one every later service query in this test uses.
        Service service = EngageTestSupport.signIn("reader@example.com", "morning1");
        OnboardingFragment onboarding = openFirstRun(activity);

        List<String> names = names(onboarding);
        // the subscribed title comes first, then the recommended ones, each title once
        assertEquals("Daily News", names.get(0));
        assertTrue(names.containsAll(java.util.Arrays.asList("Evening Herald", "Weekend Review", "Garden Monthly")));
        // A list and its set differ in size only when some title appears twice, so this fails on
        // any duplicate.
        assertEquals(names.size(), new java.util.HashSet<>(names).size());
        Button continueButton = onboarding.continueButton;
        // With nothing picked the button shows the skip text; after a follow it switches to
        // continue_reading, as checked further down.
        assertEquals(activity.getString(R.string.onboarding_authorization_skip), continueButton.getText().toString());

        final PublicationCell herald = cell(onboarding, "Evening Herald");
        herald.performClick();
        final PublicationCell review = cell(onboarding, "Weekend Review");
        review.performClick();
        // Each tap sends its own request asynchronously, so the test waits on the server's list
        // rather than the grid. The idle after it lets the results reach the view model before
        // selectedPublications is read.
        waitUntil("both follows saved", () -> followedOnService(service).size() == 2);
        idle();
        assertTrue(onboarding.viewModel.selectedPublications.size() == 2);
        // each follow is its own request: they may reach the service in either order
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("eherald", "wkreview")), new java.util.HashSet<>(followedOnService(service)));
        assertEquals(activity.getString(R.string.continue_reading), continueButton.getText().toString());

        // Continue must close the dialog and record the pass in three places: the network manager
        // flag, the status Cache keeps for this service, and a preference that asks the home to
        // show a finished banner.
        continueButton.performClick();
        idle();
        assertNull("onboarding closed", top(activity.getDialogRouter()));
        assertTrue(AppServices.getInstance().getNetworkManager().isOnboardingPassed());
        assertEquals(OnboardingStatus.COMPLETED, new Cache(27).getStatus(service, null).blockingGet());
        assertTrue(AppServices.getInstance().getNetworkManager().preferences
                .getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_HOME", false));

        // the home's publications row of a multi-title service asks for the followed titles
        PublicationViewModel home = new PublicationViewModel(new ResourceReader(activity));
        // Setting isSingleTitle to false selects the multi-title branch of createFilter, which the
        // next assertion expects to use Favorites mode.
        home.isSingleTitle = false;
        NewspaperFilter row = home.createFilter(service);
        assertEquals(NewspaperFilter.Mode.Favorites, row.getMode());
        List<String> shown = new ArrayList<>();
        for (CatalogItem item : PublicationRequests.loadPublications(service, row)) {
            shown.add(item.title);
        }
        // listed in the order the follows reached the service, which may be either
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Evening Herald", "Weekend Review")), new java.util.HashSet<>(shown));
        // Set equality alone would also pass if a title came back twice, so the count is checked
        // as well.
        assertEquals(2, shown.size());

        // a second start goes to the home without onboarding
        ConductorActivity second = EngageTestSupport.launch();
        AppServices.getInstance().pageController.openHome(second.getRouter());
        idle();
        assertNull(top(second.getDialogRouter()));
    }

    @Test
    public void aRefusedFollowIsUndoneInTheGridAndAnUnfollowIsSaved() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        Service service = EngageTestSupport.signIn("reader@example.com", "morning1");
        final OnboardingFragment onboarding = openFirstRun(activity);

        // The service refuses the follow for this title, as the failure alert below shows.
        final PublicationCell ledger = cell(onboarding, "City Ledger");
        ledger.performClick();
        // The cell marks itself selected before the request ends, so this is checked right after
        // the tap, before any idle.
        assertTrue("the cell shows the pick at once", ledger.isSelected());
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The cell is looked up again because the grid may have rebound it. After the refusal the
        // pick is undone, the selection is empty and the button shows the skip text again.
        assertFalse(cell(onboarding, "City Ledger").isSelected());
        assertTrue(onboarding.viewModel.selectedPublications.isEmpty());
        assertEquals(activity.getString(R.string.onboarding_authorization_skip), onboarding.continueButton.getText().toString());
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(EngageTestSupport.texts(refusal.getWindow().getDecorView()).contains(activity.getString(R.string.engage_follow_failed)));
        // The alert is dismissed before the next taps so that later waits do not run behind an
        // open dialog.
        refusal.dismiss();

        // Tapping the same title twice follows it and then unfollows it. Each step waits on the
        // server's list, so the unfollow is only sent once the follow has been stored.
        cell(onboarding, "Garden Monthly").performClick();
        waitUntil("the follow", () -> followedOnService(service).contains("gardenmo"));
        cell(onboarding, "Garden Monthly").performClick();
        waitUntil("the unfollow", () -> followedOnService(service).isEmpty());
        idle();
        assertFalse(cell(onboarding, "Garden Monthly").isSelected());
    }
}
