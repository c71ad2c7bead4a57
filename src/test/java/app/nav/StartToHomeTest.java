/*
 * Walks the app from its splash to the home feed and the screens it leads to, under Robolectric
 * with a server started and stopped around each test. NavTesting.launch starts the activity on the
 * splash, and NavTesting.home drives it on to the HomeController. Each test then clicks real views
 * and reads the root or top controller of the main or dialog router to see where navigation went.
 * read opens an article row in the reader and keeps idling the main looper until the article's
 * image has loaded.
 */
package app.nav;

import android.app.Activity;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.calgarysun.market2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.StartApp;
import app.consent.AuthorizationController;
import app.di.AppServices;
import app.galvibex.HomeController;
import app.home.MoreController;
import app.home.SplashViewController;
import app.navigation.ConductorActivity;
import app.navigation.NavigationBar;
import app.payment2.BaseFragment2;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import listitems.SimilarArticlesBlock;
import listitems.SubtitledSectionHeaderBlock;
import navigation.ControllerRegistry;

import static app.nav.NavTesting.click;
import static app.nav.NavTesting.root;
import static app.nav.NavTesting.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each from the start: the splash hands on to the home feed (publications and
 * sections from the stand-in), a section header opens the collection picker, an article opens the
 * article, the tabs move between the screens, and Sign in on the splash opens sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartToHomeTest {

    @Before
    public void setUp() throws Exception {
        NavTesting.startServer();
    }

    @After
    public void tearDown() {
        NavTesting.stopServer();
    }

    @Test
    public void theSplashHandsOnToTheHomeFeedOfTheStandIn() throws Exception {
        ConductorActivity activity = NavTesting.launch();
        // Before the home, the splash is the root and the tab bar is gone; the bar must become
        // visible once the home shows.
        assertTrue(root(activity.getRouter()) instanceof SplashViewController);
        View bar = activity.findViewById(R.id.navigation_bar);
        assertEquals(View.GONE, bar.getVisibility());

        HomeController home = NavTesting.home(activity);

        assertNotNull(home);
        // texts gathers the strings shown under the decor view; the whole list goes into the
        // failure message so a miss shows what was on screen.
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        // the publications row: the service's featured titles with their latest issues
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Evening Herald", "Daily News", "Morning Gazette")));
        // the feed: the service's sections with their articles, in the stand-in's order
        assertEquals(Arrays.asList("Top Stories", "Business", "Sports"), NavTesting.sectionTitles(home.adapter));
        assertEquals(Arrays.asList("a101", "a102", "a103", "a201", "a202", "a301", "a302"), NavTesting.articleIds(home.adapter));
        assertTrue(texts.contains("Top Stories"));
        assertTrue(texts.contains("Harbour bridge reopens after spring repairs"));
        // the tabs show, home selected
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The selected tab is kept in two places, the tab view and the navigation object, and both
        // must agree on home.
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        assertEquals(NavigationBar.NavigationButtonName.HOME, AppServices.getInstance().getNavigation().getSelected());
    }

    @Test
    public void aSectionHeaderOpensTheCollectionPicker() throws Exception {
        ConductorActivity activity = NavTesting.launch();
        NavTesting.home(activity);

        View header = NavTesting.row(activity, SubtitledSectionHeaderBlock.class, 0);
        // The click goes to the header's image view, not the header row itself.
        click(header.findViewById(R.id.image));

        Controller picker = top(activity.getDialogRouter());
        assertTrue(picker instanceof app.collections.CollectionsFragment);
        // The request code is read from the picker's arguments under ARG_REQUEST_CODE, which ties
        // this header to that request.
        assertEquals(41003, picker.getArgs().getInt(BaseFragment2.ARG_REQUEST_CODE));
    }

    @Test
    public void anArticleOpensInTheArticleScreen() throws Exception {
        // With Probe registered for the article destination, the tap pushes a Probe whose
        // arguments show which article it opened and from where.
        AppServices.getInstance().pageController.controllerRegistry.register(ControllerRegistry.DESTINATION_ARTICLE, NavTesting.Probe.class);
        ConductorActivity activity = NavTesting.launch();
        NavTesting.home(activity);

        click(NavTesting.row(activity, SimilarArticlesBlock.class, 1));

        Controller article = top(activity.getRouter());
        assertTrue(article instanceof NavTesting.Probe);
        assertEquals("a102", article.getArgs().getString("article_id"));
        assertEquals("FEED", article.getArgs().getString("launch_source"));
    }

    @Test
    public void feedArticlesOpenInTheReaderWithTheirTextAndImage() throws Exception {
        // No Probe is registered here, so the real article details controller opens.
        ConductorActivity activity = NavTesting.launch();
        NavTesting.home(activity);

        // articles of paid titles: their first paragraph
        ArticleDetailsView first = read(activity, 0, "Harbour bridge reopens after spring repairs");
        assertEquals("Crews finished the deck work on the harbour bridge two days early.", first.articleText.getText().toString());
        // onBack pops the reader, and idle lets the pop finish; without it the next click's top
        // would still be the first reader.
        first.listener.onBack();
        NavTesting.idle();
        ArticleDetailsView second = read(activity, 1, "Library extends evening hours across five branches");
        assertTrue(second.articleText.getText().toString().startsWith("The library keeps its five branches open"));
    }

    /** Opens the n-th article row in the reader and waits for its text and its image from the stand-in. */
    private static ArticleDetailsView read(ConductorActivity activity, int row, String title) throws Exception {
        // The image loads off the main thread and posts its result back, so the loop sleeps 20 ms
        // and idles the main looper until the view's drawable is no longer EMPTY_DRAWABLE, for at
        // most 20 seconds. If time runs out, the bitmap assertion fails.
        click(NavTesting.row(activity, SimilarArticlesBlock.class, row));
        ArticleDetailsView article = ((app.reading.ArticleDetailsController) top(activity.getRouter())).articleView;
        long end = System.currentTimeMillis() + 20000;
        while (article.mainImageView.getDrawable() == ArticleDetailsView.EMPTY_DRAWABLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            NavTesting.idle();
        }
        assertEquals(title, article.titleView.getText().toString());
        assertTrue(article.mainImageView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        return article;
    }

    @Test
    public void theTabsMoveBetweenTheScreens() throws Exception {
        ConductorActivity activity = NavTesting.launch();
        NavTesting.home(activity);

        click(activity.findViewById(R.id.tab_my_library));
        // The class is compared by name because this file already imports a different class called
        // HomeController.
        assertEquals("app.home.HomeController", root(activity.getRouter()).getClass().getName());
        assertTrue(activity.findViewById(R.id.tab_my_library).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());

        click(activity.findViewById(R.id.tab_more));
        assertTrue(root(activity.getRouter()) instanceof MoreController);
        assertTrue(activity.findViewById(R.id.tab_more).isSelected());

        click(activity.findViewById(R.id.tab_home));
        assertTrue(root(activity.getRouter()) instanceof HomeController);
        // Going back to home leaves the home as the only entry on the main router.
        assertEquals(1, activity.getRouter().getBackstackSize());
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void signInOnTheSplashOpensSignInAndASignedInUserGoesHome() throws Exception {
        ConductorActivity activity = NavTesting.launch();

        click(activity.findViewById(R.id.splash_sign_in));

        Controller signIn = top(activity.getDialogRouter());
        assertTrue(signIn instanceof AuthorizationController);
        assertTrue(root(activity.getRouter()) instanceof SplashViewController);
        // sign-in ends well: the home follows, sign-in closes
        ((BaseFragment2) signIn).finish(Activity.RESULT_OK, null);
        NavTesting.idle();
        assertTrue(root(activity.getRouter()) instanceof HomeController);
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
    }
}
