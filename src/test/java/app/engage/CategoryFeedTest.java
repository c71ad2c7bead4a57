/*
 * Runs the category feed in Robolectric after onboarding. It finds a section header in the home
 * RecyclerView, opens that category, and inspects the CategoryView that the category fragment
 * places as the last child of its flow view. Because the lists fill asynchronously, the tests
 * force measure and layout at fixed sizes so rows get created, and they poll with waitUntil. Other
 * tests open categories directly through the page controller to check the empty state, the network
 * error after the server stops, and a load error that arrives after the category is closed.
 */
package app.engage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.di.AppServices;
import app.navigation.ConductorActivity;
import app.payment2.CategoryFragment;
import dialogs.ArticleViewDialog;
import listitems.SubtitledSectionHeaderBlock;

import static app.engage.EngageTestSupport.idle;
import static app.engage.EngageTestSupport.top;
import static app.engage.EngageTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The category feed from the start: the title of a home-feed section's header opens the section
 * as a feed of its own, with that section's articles only; an article of it opens over it; a
 * section the feed no longer holds shows that there are no stories.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryFeedTest extends AfterOnboarding {

    /** The home's shown header row of the section of that title. */
    private static View header(ConductorActivity activity, String title) {
        // Only rows currently attached to the list are searched, so a header outside the laid-out
        // area is not found and null comes back.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows are recognized by their tag, which holds the SubtitledSectionHeaderBlock
            // carrying the section's title.
            if (row.getTag() instanceof SubtitledSectionHeaderBlock && title.equals(((SubtitledSectionHeaderBlock) row.getTag()).title)) {
                return row;
            }
        }
        return null;
    }

    private static CategoryView categoryView(CategoryFragment category) {
        NativePelriDor flow = category.getView().findViewById(R.id.webview);
        // The flow's last child is taken as the category view, so this depends on the category
        // view being added after any other children.
        return (CategoryView) flow.getChildAt(flow.getChildCount() - 1);
    }

    /**
     * Forces a 1080 by 1920 measure and layout, fires the global layout listeners, then drains the
     * looper so views that react to layout update before the checks.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
    }

    @Test
    public void aSectionTitleOpensTheSectionsOwnFeed() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        activity.findViewById(R.id.splash_try_for_free).performClick();
        waitUntil("the home feed's sections", () -> header(activity, "Top Stories") != null);
        // the second section, further down the list
        RecyclerView home = activity.findViewById(R.id.recycler_view);
        try {
            waitUntil("the second section", () -> {
                // An 8000-pixel-tall layout makes the list create rows far down, so the second
                // section's header is attached without scrolling.
                home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
                home.layout(0, 0, 1080, 8000);
                return header(activity, "Business") != null;
            });
        } catch (AssertionError notThere) {
            // On a timeout, the error also lists the shown texts and the child count, which tells
            // a missing section apart from one that was not laid out.
            throw new AssertionError(notThere.getMessage() + " in " + EngageTestSupport.texts(home) + " " + home.getChildCount());
        }

        // The click goes to the header's title view, not to the whole row.
        header(activity, "Business").findViewById(R.id.title).performClick();
        idle();
        CategoryFragment category = (CategoryFragment) top(activity.getRouter());
        // The section is identified by its lower-case id, while the header shows the title.
        assertEquals("business", category.section.id);
        CategoryView view = categoryView(category);
        waitUntil("the section's articles", () -> view.adapter.getItemCount() > 0);
        layout(view);
        assertEquals("Business", view.titleView.getText().toString());
        List<String> texts = EngageTestSupport.texts(view);
        // Exactly two items, with an article from another section absent, shows the feed holds
        // only this section's articles.
        assertEquals(2, view.adapter.getItemCount());
        assertTrue(texts.toString(), texts.contains("Local bakery chain opens its tenth shop"));
        assertTrue(texts.toString(), texts.contains("Port traffic climbs for a third straight quarter"));
        assertFalse(texts.toString(), texts.contains("Harbour bridge reopens after spring repairs"));
        assertEquals(View.GONE, view.emptyView.getVisibility());

        // the header goes as the list scrolls: the title shrinks, the icon fades
        view.appBarLayout.setExpanded(false, false);
        layout(view);
        // At full collapse the title is scaled to 0.6 and the icon is fully transparent.
        assertEquals(0.6f, view.titleView.getScaleX(), 0.01f);
        assertEquals(0f, view.anchorView.getAlpha(), 0.01f);

        // an article of it opens over the category
        view.recyclerView.getChildAt(1).performClick();
        idle();
        ArticleViewDialog article = (ArticleViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(article.isShowing());
        assertEquals("a202", article.articleView.articleId);
        assertEquals(1, view.pageState.index);
    }

    @Test
    public void aSectionTheFeedNoLongerHoldsHasNoStoriesAndNoServiceANetworkError() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        // Opens a section the server has no articles for, pushing its category onto the main
        // router.
        AppServices.getInstance().pageController.openCategory(activity.getRouter(), new HomeFeedSection("weather", "Weather"));
        idle();
        CategoryView view = categoryView((CategoryFragment) top(activity.getRouter()));
        waitUntil("the section's load", () -> view.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, view.adapter.getItemCount());
        assertEquals(activity.getString(R.string.newsfeed_recommended_card_halfempty), ((TextView) view.emptyView).getText().toString());
        assertEquals(View.GONE, view.recyclerView.getVisibility());

        // without the service: a network error
        server.ServiceStandIn.stop();
        AppServices.getInstance().pageController.openCategory(activity.getRouter(), new HomeFeedSection("business", "Business"));
        // The failure shows only as a toast, and the category still opens but stays empty.
        waitUntil("the error", () -> activity.getString(R.string.error_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, categoryView((CategoryFragment) top(activity.getRouter())).adapter.getItemCount());
    }

    @Test
    public void aLoadErrorAnsweredAsTheCategoryClosesDoesNotCrash() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        AppServices.getInstance().pageController.openCategory(activity.getRouter(), new HomeFeedSection("business", "Business"));
        idle();
        CategoryView view = categoryView((CategoryFragment) top(activity.getRouter()));

        // the load's failure comes in, and the reader goes back before the app shows it
        view.flow.viewModel.error.setValue("timeout");
        // Going back right after the error is set means the error is handled after the category's
        // view has been removed.
        activity.getRouter().handleBack();
        idle();

        // Reaching this point without an exception, with the view detached, is the outcome the
        // test requires.
        assertFalse(view.isAttachedToWindow());
    }
}
