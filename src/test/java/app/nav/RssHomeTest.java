/*
 * Checks the multiple-RSS home layouts. The home helper starts the server, sets the layout mode
 * and a publisher channel in the build parameters, launches and passes the splash, and returns the
 * root MultipleGalviBexController. The first test reads the tab names and checks that each child
 * router's root is an RssCollectionController showing its own articles. It then picks a collection
 * from the menu and checks that the pager moved. The second test checks that the tabs-only mode
 * hides the menu but still shows a title. The server is started in the helper, not in a @Before,
 * so the parameters are set on the newly built services before the launch.
 */
package app.nav;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.StartApp;
import app.collection.RssCollectionController;
import app.config2.AppConfig;
import app.di.AppServices;
import app.galvibex.MultipleGalviBexController;
import app.navigation.ConductorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home in a multiple-RSS layout: the publisher channel's collections as tabs, each page its own collection. */
@RunWith(RobolectricTestRunner.class)
public class RssHomeTest {

    @After
    public void stop() {
        NavTesting.stopServer();
    }

    @Test
    public void eachTabIsAnRssCollectionPageOfItsOwnArticlesAndItsMenuMovesToTheCollectionPicked() throws Exception {
        MultipleGalviBexController home = home(AppConfig.HomeLayoutMode.MULTIPLE_RSS);
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("Latest news", "City", "Food"), names);

        // Expected titles per tab, in tab order; one title appears in both of the first two
        // collections.
        String[][] articles = {
                {"The council gives the library a new budget", "A storm on the coast this week"},
                {"The harbour bridge opens again", "The council gives the library a new budget"},
                {"A small bakery wins a big prize"}};
        List<Router> pages = home.getChildRouters();
        assertEquals(3, pages.size());
        for (int i = 0; i < 3; i++) {
            View page = NavTesting.root(pages.get(i)).getView();
            assertTrue(NavTesting.root(pages.get(i)) instanceof RssCollectionController);
            List<String> shown = StartApp.texts(page);
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList(articles[i])));
            // Only the third page may show the bakery article; when i is 2 this check always
            // passes.
            assertFalse(shown.toString(), i != 2 && shown.contains("A small bakery wins a big prize"));
            // Each page is the root of its tab, and its back button is hidden.
            assertEquals(View.GONE, page.findViewById(R.id.collection_back).getVisibility());
        }

        NavTesting.click(NavTesting.root(pages.get(0)).getView().findViewById(R.id.collection_menu));
        ConductorActivity activity = (ConductorActivity) home.getActivity();
        List<View> found = new ArrayList<>();
        // The picker is the dialog router's top controller. The match for Food may be a label
        // inside its row, so the loop climbs parents up to the first clickable view.
        NavTesting.top(activity.getDialogRouter()).getView().findViewsWithText((ArrayList<View>) found, "Food", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        NavTesting.click(row);
        // Food is the third tab, so the pager must move to index 2.
        assertEquals(2, ((ViewPager) home.getView().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void inTheTabsOnlyLayoutThePagesHaveNoMenu() throws Exception {
        MultipleGalviBexController home = home(AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS);
        View page = NavTesting.root(home.getChildRouters().get(0)).getView();
        assertEquals(View.GONE, page.findViewById(R.id.collection_menu).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.toolbar_title)).getText().length() > 0);
    }

    /** The app started with this home layout and a publisher channel, past its splash. */
    private static MultipleGalviBexController home(AppConfig.HomeLayoutMode mode) throws Exception {
        NavTesting.startServer();
        AppConfig.OemBuildParams params = AppServices.getInstance().getSettings().oemBuildParams;
        params.setHomeLayoutMode(mode);
        params.publisherChannel = "calgary";
        ConductorActivity activity = NavTesting.launch();
        NavTesting.click(activity.findViewById(R.id.splash_try_for_free));
        return (MultipleGalviBexController) NavTesting.root(activity.getRouter());
    }
}
