/*
 * Checks the home feed's rules against ServiceStandIn, which NavTesting starts before and stops
 * after each test. Each test launches the activity and reaches the home through NavTesting.
 * Results are read from the adapter's items, the routers' top controllers or the window's texts.
 * The bookmark test compares the article's id with what the server returns for the feed. The
 * connection test stops the server and fakes the network broadcasts to go offline and back.
 */
package app.nav;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import api.FeedApi;
import app.StartApp;
import app.calendar.DateFilterEvent;
import app.consent.AuthorizationController;
import app.galvibex.HomeController;
import app.navigation.ConductorActivity;
import app.util.ServiceAccess;
import articles.Article;
import bus.EventBus;
import listitems.SimilarArticlesBlock;
import server.ServiceStandIn;

import org.robolectric.shadows.ShadowNetworkInfo;

import static app.nav.NavTesting.click;
import static app.nav.NavTesting.root;
import static app.nav.NavTesting.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the home feed rests on: bookmarks are the signed-in user's (signed out, the star asks
 * for sign-in), the date filter narrows the feed, a failed load shows the error and retry loads
 * again, and "see all" of the publications opens the issues of the first title.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    @Before
    public void setUp() throws Exception {
        NavTesting.startServer();
    }

    @After
    public void tearDown() {
        NavTesting.stopServer();
    }

    @Test
    public void theStarAsksASignedOutUserToSignIn() throws Exception {
        ConductorActivity activity = NavTesting.launch();
        HomeController home = NavTesting.home(activity);
        // The row's tag carries its block, which gives the article the first star belongs to.
        View row = NavTesting.row(activity, SimilarArticlesBlock.class, 0);
        Article article = ((SimilarArticlesBlock) row.getTag()).article;

        click(NavTesting.star(activity, 0));

        // Signed out, the star opens the authorization screen on the dialog router, sets no
        // bookmark and leaves the feed's items in place.
        assertTrue(top(activity.getDialogRouter()) instanceof AuthorizationController);
        assertNull(article.bookmarkId);
        assertTrue(home.adapter.items.size() > 0);
    }

    @Test
    public void theStarBookmarksForTheSignedInUserOnTheStandInAndTakesItBack() throws Exception {
        // Signing in before the launch lets the star act for a user.
        StartRulesTest.signIn();
        ConductorActivity activity = NavTesting.launch();
        View row = NavTesting.row(activity, SimilarArticlesBlock.class, 0);
        Article article = ((SimilarArticlesBlock) row.getTag()).article;
        click(NavTesting.star(activity, 0));

        assertNotNull(article.bookmarkId);
        // The article's id must match the one the server now reports for it, so the bookmark was
        // stored on the server and not only in the row.
        assertEquals(article.bookmarkId, bookmarkOnTheStandIn(article.id));
        assertEquals("bookmarked", NavTesting.star(activity, 0).getContentDescription());

        // A second tap on the star must clear the bookmark from both the article and the server.
        click(NavTesting.star(activity, 0));

        assertNull(article.bookmarkId);
        assertNull(bookmarkOnTheStandIn(article.id));
    }

    @Test
    public void theDateFilterNarrowsTheFeedToThatDay() throws Exception {
        ConductorActivity activity = NavTesting.launch();
        HomeController home = NavTesting.home(activity);

        // GregorianCalendar months count from zero, so the month argument 2 means the third month.
        // The idle then lets the filtered load reach the adapter.
        EventBus.instance.post(new DateFilterEvent(null, new GregorianCalendar(2024, 2, 4).getTime()));
        NavTesting.idle();

        assertEquals(Arrays.asList("Top Stories", "Business"), NavTesting.sectionTitles(home.adapter));
        assertEquals(Arrays.asList("a103", "a202"), NavTesting.articleIds(home.adapter));
    }

    @Test
    public void aFailedLoadShowsTheConnectionMessageAndTheHomeLoadsWhenTheConnectionIsBack() throws Exception {
        // The port is kept so the server can come back on the same address the app was pointed at.
        int port = ServiceStandIn.port();
        ConductorActivity activity = NavTesting.launch();
        ServiceStandIn.stop();
        // The server stops and the network drops before the home is shown, so its first load
        // fails.
        setConnected(activity, false);
        HomeController home = NavTesting.home(activity);

        assertEquals(0, NavTesting.articleIds(home.adapter).size());
        assertEquals(View.VISIBLE, home.loadingStatusView.getVisibility());
        assertTrue(StartApp.texts(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.error_no_internet_connection)));

        ServiceStandIn.start(port);
        setConnected(activity, true);

        // Once the network is back the home reloads without a tap; seven articles replace the
        // error view.
        assertEquals(7, NavTesting.articleIds(home.adapter).size());
        assertEquals(View.GONE, home.loadingStatusView.getVisibility());
        assertTrue(StartApp.texts(activity.getWindow().getDecorView()).contains("Evening Herald"));
    }

    /** The device's network goes down or comes back, as the system broadcasts it. */
    private static void setConnected(Context context, boolean connected) {
        // Robolectric's shadow sets the active network info, and the CONNECTIVITY_ACTION broadcast
        // lets the app's receivers see the change; the idle runs them.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NavTesting.idle();
    }

    @Test
    public void seeAllOfThePublicationsOpensTheIssuesOfTheFirstTitle() throws Exception {
        ConductorActivity activity = NavTesting.launch();
        NavTesting.home(activity);

        // The first row's label acts as the publications' see all.
        click(NavTesting.list(activity).getChildAt(0).findViewById(R.id.label));

        assertTrue(top(activity.getDialogRouter()) instanceof app.publications.PublicationDetailsController);
        // The details screen must receive eherald, the first title, under new_order_cid.
        assertEquals("eherald", top(activity.getDialogRouter()).getArgs().getString("new_order_cid"));
    }

    /** The bookmark id that the stand-in gives the article in the signed-in user's feed. */
    private static String bookmarkOnTheStandIn(String articleId) {
        Service service = ServiceAccess.getService();
        // The sections are read straight from the server with null filters, not from the screen,
        // and blockingGet waits for the answer.
        List<HomeFeedSection> sections = FeedApi.sections(service, null, null, null).blockingGet();
        for (HomeFeedSection section : sections) {
            for (Article article : section.articles) {
                if (article.id.equals(articleId)) {
                    return article.bookmarkId;
                }
            }
        }
        // A missing article fails the test, since returning null would wrongly pass the check that
        // the bookmark is gone.
        throw new AssertionError("no article " + articleId);
    }
}
