/*
 * Checks the home feed's article cards under Robolectric, against a server started and stopped
 * around each test. holder maps the n-th SimilarArticlesBlock row of the feed list to its view
 * holder, so the tests can read the card views directly. One test reads a card's title, summary
 * and image and taps a card. The other recomputes the large card's title line count with a
 * StaticLayout and compares it with the max lines the holder set.
 */
package app.nav;

import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.di.AppServices;
import app.feed.holders.LargeArticleViewHolder;
import app.feed.holders.SimilarArticleHolder;
import app.navigation.ConductorActivity;
import listitems.SimilarArticlesBlock;
import navigation.ControllerRegistry;

import static app.nav.NavTesting.click;
import static app.nav.NavTesting.top;
import static org.junit.Assert.assertEquals;

/**
 * The feed's cards, from the start: its articles are drawn by the first commit's card holders (a
 * large card where the feed asks for one) with their title, the start of their text and their
 * image, and a tap on a card opens its article.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {

    @Before
    public void setUp() throws Exception {
        NavTesting.startServer();
    }

    @After
    public void tearDown() {
        NavTesting.stopServer();
    }

    @Test
    public void theArticlesShowOnTheCardsWithTitleSummaryAndImageAndATapOpensOne() throws Exception {
        // Registering Probe for the article destination makes a card's tap push a Probe controller
        // whose arguments can be read, instead of the full article screen.
        AppServices.getInstance().pageController.controllerRegistry.register(ControllerRegistry.DESTINATION_ARTICLE, NavTesting.Probe.class);
        ConductorActivity activity = NavTesting.launch();
        NavTesting.home(activity);

        // the lead story, which the feed asks to show large, then a card of the feed's usual kind
        LargeArticleViewHolder large = (LargeArticleViewHolder) holder(activity, 0);
        assertEquals("Harbour bridge reopens after spring repairs", large.titleView.getText().toString());
        assertEquals("Crews finished the deck work two days early, and traffic moved again by the morning rush.",
                large.captionView.getText().toString());
        // Row 0 must be the large holder and row 1 the usual kind; the casts fail if the feed
        // changes which holder draws either row.
        SimilarArticleHolder card = (SimilarArticleHolder) holder(activity, 1);
        assertEquals("Library extends evening hours across five branches", card.titleView.getText().toString());
        assertEquals("Readers can borrow until nine on weekdays from next month.", card.subtitleView.getText().toString());
        // each with its own image from the service
        NavTesting.await(() -> card.imageView.getDrawable() instanceof BitmapDrawable);

        click(NavTesting.row(activity, SimilarArticlesBlock.class, 0));

        // The tap on row 0 must have pushed the Probe with the lead story's id.
        assertEquals("a101", top(activity.getRouter()).getArgs().getString("article_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // so text wraps at its real width
    public void theLargeCardsTitleGetsAsManyLinesAsItsOwnTextNeeds() throws Exception {
        ConductorActivity activity = NavTesting.launch();
        NavTesting.home(activity);

        // the lead story's title wraps to fewer lines than its summary does
        LargeArticleViewHolder large = (LargeArticleViewHolder) holder(activity, 0);
        int titleLines = new StaticLayout(large.titleView.getText(), large.titleView.getPaint(), large.getTextWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true).getLineCount();
        assertEquals(Math.min(4, titleLines), large.titleView.getMaxLines());
    }

    private static Object holder(ConductorActivity activity, int n) {
        // n counts only SimilarArticlesBlock rows, so other row kinds in between do not shift it.
        return NavTesting.list(activity).getChildViewHolder(NavTesting.row(activity, SimilarArticlesBlock.class, n));
    }
}
