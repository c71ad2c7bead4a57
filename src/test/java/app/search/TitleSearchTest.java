/*
 * Follows the path from a search inside an issue to the title search. A match result handed to
 * EventRouter pushes PublicationsSearchController, whose search view starts with the issue's
 * search text and lists titles again for each new word typed. Back then returns to the screen
 * below. The test starts its own server and app process, so the @After method must undo the host
 * and the shared AppServices instance for the next test.
 */
package app.search;


import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import com.evsanor.pressreader.android.search.SearchController;
import com.evsanor.pressreader.android.view.SearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.StartApp;
import app.core.NullableValue;
import app.di.AppServices;
import app.navigation.ConductorActivity;
import app.publications.PublicationsSearchController;
import app.ui.callbacks.EventRouter;
import server.ServiceStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static app.search.SearchTest.await;
import static app.search.SearchTest.idle;
import static app.search.SearchTest.texts;
import static app.search.SearchTest.top;

/** The title search from the app's start: opened by a search inside an issue that found matches. */
@RunWith(RobolectricTestRunner.class)
public class TitleSearchTest {

    @After
    public void stop() {
        // Undoes the setup in reverse order: the server, then the host pointing at it, then the
        // AppServices instance built against that host, so the next test's app does not keep this
        // test's services.
        ServiceStandIn.stop();
        ServiceEndpoints.setHost(null);
        AppServices.instance = null;
    }

    @Test
    public void anIssueSearchOpensTheTitleSearchWhichListsTheTitlesOfEachWordTypedAndBackLeavesIt() throws Exception {
        // The host is set before newProcess and launch, so the app built next talks to this test's
        // server.
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        StartApp.newProcess();
        // Marks onboarding as done before the activity launches.
        AppServices.getInstance().getNetworkManager().completeOnboarding();
        ConductorActivity activity = (ConductorActivity) StartApp.launch();
        Router router = activity.getRouter();
        // The screen on top before the search, which back must restore.
        Controller below = top(router);

        // the search inside a title's issue found its text there: the titles that match it open
        CatalogItem searched = new CatalogItem(0, "bizweek", "Business Weekly");
        // searched carries the text typed inside the issue; found, for the same title with a match
        // count of 2, is the result passed to EventRouter.
        searched.searchText = "business";
        CatalogItem found = new CatalogItem(0, "bizweek", "Business Weekly");
        found.matchCount = 2;
        new EventRouter(new SearchController(activity), searched).accept(new NullableValue<>(found));
        await("the title search", () -> top(router) instanceof PublicationsSearchController);
        SearchView search = activity.findViewById(R.id.search_search);
        // The message is the view's text, so a failure shows what it held instead of "business".
        assertTrue(search.getText(), "business".equals(search.getText()));
        await("the titles of the issue's search text", () -> texts(search).contains("Business Weekly"));

        // Typing replaces the query; waiting for one expected title first lets the list settle
        // before the test checks that the earlier titles are gone.
        search.queryEditText.setText("evening");
        await("the titles of the word typed", () -> texts(search).contains("Evening Herald East"));
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.contains("Evening Herald"));
        assertFalse(shown.toString(), shown.contains("Business Weekly") || shown.contains("Daily News"));

        search.queryEditText.setText("zeppelin");
        // A word that matches no title shows the empty state naming the query, and the previous
        // results are cleared.
        await("the empty state", () -> texts(search).contains("No publications found for \"zeppelin\"."));
        assertFalse(texts(search).toString(), texts(search).contains("Evening Herald"));

        // Back leaves the title search: the screen saved as below is on top again, and the search
        // view is no longer in the activity.
        activity.onBackPressed();
        idle();
        assertSame(below, top(router));
        assertTrue(activity.findViewById(R.id.search_search) == null);
    }
}
