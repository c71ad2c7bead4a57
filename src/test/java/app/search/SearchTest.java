/*
 * Runs the app's search screen end to end against ServiceStandIn, a local server whose host start
 * puts into ServiceEndpoints. start launches a fresh app process, openSearch reaches the search
 * field through the catalog's toolbar, and type sets the query text. Results arrive
 * asynchronously, so checks go through await, which alternates short sleeps with 50 ms steps of
 * the main looper until the condition holds or 15 s pass. Rows are found by scrolling the results
 * RecyclerView position by position and searching each bound row, so off-screen rows are checked
 * too. Some tests read SearchViewModel2 and its repository's live data directly.
 */
package app.search;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bluelinelabs.conductor.Controller;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.SearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import account.ServiceLoader;
import app.StartApp;
import app.core.Resource;
import app.di.AppServices;
import app.catalog.CatalogScreens;
import app.collection.CollectionController;
import app.collections.CollectionsFragment;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import app.handlers.AnalyticsLogger;
import app.home.OemOrderController;
import app.library.view.BookController;
import app.publications.PublicationDetailsController;
import app.reading.ArticleDetailsController;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import listitems.Block;
import sections.ArticleBlock;
import app.login.SignInTask;
import app.navigation.ConductorActivity;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import server.ServiceStandIn;
import app.publications.SearchHostFragment;
import navigation.PageController;
import services.DefaultService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen from the app's start: opened from the catalog's search item, queries typed in turn. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static int port;

    @After
    public void stop() {
        // Stops the server and clears the host set in start, so no test inherits another's
        // endpoint.
        ServiceStandIn.stop();
        ServiceEndpoints.setHost(null);
    }

    /**
     * A query lists, through the results' own rows, its tags, the titles, their recent issues,
     * the articles and the books it found; each opens, a tag runs its own search, a query that
     * finds only books lists them, and one that finds nothing says so. The trackers hear of each
     * query once, of its results when it found some, and of the book opened.
     */
    @Test
    public void aQueryListsWhatItFoundAndEachItemOpens() throws Exception {
        // Copy-on-write, so await can read the list while tracker events are added without a
        // ConcurrentModificationException.
        List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        AnalyticsLogger.Listener tracker = (tag, event) -> events.add(event);
        // Removed again in the finally block, so the listener does not outlive this test.
        AnalyticsLogger.addListener(tracker);
        try {
            ConductorActivity activity = start();
            SearchView search = openSearch(activity);
            SearchHostFragment screen = screen(activity);
            // before a query: the trending tags, most used first
            await("the trending tags", () -> texts(search).contains("Trending"));
            assertTrue(texts(search).toString(), texts(search).contains("city") && texts(search).contains("business"));

            type(search, "business");
            await("the articles", () -> showing(screen, "Local bakery wins business award") != null);
            // the query and its results reach the trackers: the log, and comScore
            await("the query tracked", () -> events.contains("screen_PR_Search business on Publications") && events.contains("PR_Search_Results"));
            // comScore gets its own view event, named after the query and the section.
            assertTrue(com.comscore.Analytics.getViewEvents().stream().anyMatch(event -> "Search Results for business (Publications)".equals(event.get("screen_name"))));
            // the tags load beside the search, and are not awaited by its tracking
            await("the tags", () -> rowOf(screen, SearchResultsArticlesView.TagsModel.class, "markets") != null);
            // Checked without waiting: by the time the tags show, the titles are already listed.
            assertTrue(rowOf(screen, SearchResultsArticlesView.NewspapersModel.class, "Business Weekly") != null);
            await("the recent issues", () -> rowOf(screen, SearchResultsArticlesView.IssuesModel.class, "Feb 26, 2024") != null);
            assertTrue(showing(screen, "Markets steady as rates hold") != null);
            // A title and an article that do not match "business" must not be listed.
            assertTrue(showing(screen, "Garden Monthly") == null && showing(screen, "Harbour bridge reopens after repairs") == null);
            // the parts in order: tags, titles, issues, then the articles under their sorting
            List<Class<?>> parts = new java.util.ArrayList<>();
            for (Block row : screen.resultsAdapter.getItems()) {
                parts.add(row.getClass());
            }
            assertEquals(Arrays.asList(SearchResultsArticlesView.TagsModel.class, SearchResultsArticlesView.NewspapersModel.class,
                    SearchResultsArticlesView.IssuesModel.class, SearchResultsArticlesView.SortingModel.class, ArticleBlock.class), parts.subList(0, 5));

            // a title opens its details, an issue opens that issue, an article the reader
            tap(rowOf(screen, SearchResultsArticlesView.NewspapersModel.class, "Business Weekly"), "Business Weekly");
            assertTrue(opened(screen) instanceof PublicationDetailsController);
            tap(rowOf(screen, SearchResultsArticlesView.IssuesModel.class, "Feb 26, 2024"), "Feb 26, 2024");
            Controller issue = opened(screen);
            assertTrue(issue instanceof OemOrderController);
            // The issue row labelled "Feb 26, 2024" passes its date as "20240226" under
            // new_order_date.
            assertEquals("20240226", issue.getArgs().getString("new_order_date"));
            tap(showing(screen, "Local bakery wins business award"), "Local bakery wins business award");
            assertTrue(opened(screen) instanceof ArticleDetailsController);

            // a tag runs its own search (the screen's views are new, as it showed again)
            tap(rowOf(screen, SearchResultsArticlesView.TagsModel.class, "markets"), "markets");
            // Tapping a tag puts the tag's text into the query field and runs that search.
            assertEquals("markets", screen.searchView.queryEditText.getText().toString());
            // Waits both for the markets article and for the business article to be gone, so the
            // old list has been replaced.
            await("the tag's articles", () -> showing(screen, "Markets steady as rates hold") != null
                    && showing(screen, "Local bakery wins business award") == null);
            await("the tag's query tracked", () -> events.contains("screen_PR_Search markets on Publications"));

            // only books found: they show, and a tap opens one's details
            type(screen.searchView, "lantern");
            await("the books", () -> rowOf(screen, SearchResultsArticlesView.BooksModel.class, "The Hidden Lantern") != null);
            // the titles found count once the downloaded titles' search is done too
            await("the books' query tracked", () -> events.contains("screen_PR_Search lantern on Publications"));
            // An empty loading text means no empty-state message shows beside the books.
            assertEquals("", ((TextView) screen.loadingView).getText().toString());
            assertTrue(rowOf(screen, SearchResultsArticlesView.BooksModel.class, "The Distant Lantern") != null);
            tap(rowOf(screen, SearchResultsArticlesView.BooksModel.class, "The Hidden Lantern"), "The Hidden Lantern");
            // A book opens on the screen's dialog router, not on its main router where opened
            // looks.
            Controller book = top(screen.getDialogRouter());
            assertTrue(book instanceof BookController);
            assertEquals("The Hidden Lantern", ((BookController) book).getBook().title);
            assertTrue(events.toString(), events.contains("PR_Search_Book_Click true"));
            // The book is popped so the next query types into the search screen again.
            screen.getDialogRouter().popController(book);
            idle();

            type(screen.searchView, "zeppelin");
            // A query with no hits shows its own message naming the query, and no rows.
            await("the empty state", () -> "No results for zeppelin.".equals(((TextView) screen.loadingView).getText().toString()));
            assertEquals(0, screen.resultsAdapter.getItemCount());
            // each query reached the trackers once; as results only the three that found something
            await("the query tracked", () -> events.contains("screen_PR_Search zeppelin on Publications"));
            idle();
            // Each query is tracked once even though await and idle ran many times; for example,
            // "business" appears exactly once.
            assertEquals(1, java.util.Collections.frequency(events, "screen_PR_Search business on Publications"));
            assertEquals(1, java.util.Collections.frequency(events, "screen_PR_Search zeppelin on Publications"));
            // Three results events: business, markets and lantern found something; zeppelin did
            // not.
            assertEquals(events.toString(), 3, java.util.Collections.frequency(events, "PR_Search_Results"));
        } finally {
            // Runs even when an assertion fails, so later tests do not feed this list.
            AnalyticsLogger.removeListener(tracker);
        }
    }

    @Test
    public void signingOutDropsTheListsFound() throws Exception {
        ConductorActivity activity = start();
        Service service = DefaultService.get();
        // The sign-in task is called on the test thread before the search opens.
        new SignInTask(service, "reader@example.com", "morning1", "search-test").call();
        SearchView search = openSearch(activity);
        type(search, "bridge");
        SearchHostFragment screen = screen(activity);
        await("the results", () -> showing(screen, "Harbour bridge reopens after repairs") != null);
        SearchViewModel2 viewModel = screen.viewModel;
        // Confirms the titles' search had succeeded before the sign-out, so the later assertFalse
        // checks mean something.
        assertTrue(viewModel.repository.publicationsSearch.resultLiveData.getValue() instanceof Resource.Success);

        // ServiceLoader(service, 3) serves as the sign-out step; afterwards the three result live
        // datas must all leave Success.
        new ServiceLoader(service, 3).call();
        await("the lists dropped", () -> showing(screen, "Harbour bridge reopens after repairs") == null);
        assertFalse(viewModel.repository.publicationsSearch.resultLiveData.getValue() instanceof Resource.Success);
        assertFalse(viewModel.repository.articlesLive.getValue() instanceof Resource.Success);
        assertFalse(viewModel.repository.downloadedSearch.resultLiveData.getValue() instanceof Resource.Success);

        // a search after the sign-out finds again
        type(search, "bridges");
        type(search, "bridge");
        await("the results again", () -> showing(screen, "Harbour bridge reopens after repairs") != null);
    }

    @Test
    public void aSearchWhileTheServerCannotBeReachedSaysSo() throws Exception {
        ConductorActivity activity = start();
        SearchView search = openSearch(activity);
        SearchHostFragment screen = screen(activity);
        type(search, "garden");
        await("the results", () -> showing(screen, "Spring garden planting guide") != null);

        ServiceStandIn.stop();
        type(search, "business");
        await("the error", () -> texts(search).contains("There was a problem contacting the server. Please try again."));
        // The error replaces the earlier garden results instead of showing beside them.
        assertEquals(0, screen.resultsAdapter.getItemCount());
    }

    /** The issue lists cached per service and keyword are dropped when the reader signs out. */
    @Test
    public void signingOutDropsTheIssueListsCachedPerServiceAndKeyword() throws Exception {
        start();
        Service service = DefaultService.get();
        new SignInTask(service, "reader@example.com", "morning1", "search-test").call();
        // Built directly, outside the search screen, so only the repository's own reaction to the
        // sign-out is tested.
        app.issuesearch.LatestIssuesRepository issues = new app.issuesearch.LatestIssuesRepository();
        kotlin.Pair<Service, String> key = new kotlin.Pair<>(service, "business");
        // The callback ignores what it loads and only returns Unit; the state is read through
        // getCurrentIssues instead.
        issues.getIssues(key, loaded -> kotlin.Unit.INSTANCE);
        await("the issues of the keyword", () -> issues.getCurrentIssues(key) instanceof Resource.Success);
        assertFalse(issues.getCurrentIssues(key).getData().isEmpty());

        new ServiceLoader(service, 3).call();
        // After the sign-out, the entry for this service and keyword goes back to Idle rather than
        // keeping old data.
        await("the issues dropped", () -> issues.getCurrentIssues(key) instanceof Resource.Idle);
        // The update times are cleared along with the issues.
        assertTrue(issues.lastUpdated.isEmpty());
    }

    /** On a phone, the trending tags are cut to 4 once the query's article tags show beside them. */
    @Test
    public void theTrendingTagsAreCutToFourBesideTheArticleTagsOnAPhone() throws Exception {
        ConductorActivity activity = start();
        SearchView search = openSearch(activity);
        await("the trending tags", () -> texts(search).contains("Trending"));
        SearchViewModel2 viewModel = screen(activity).viewModel;
        // Before any query, more than 4 trending tags are listed.
        assertTrue(count(viewModel, app.content.ContentItem.NewspaperItem.class) > 4);

        type(search, "city");
        await("the article tags", () -> viewModel.repository.articleTags.getValue() instanceof Resource.Success);
        // Once the article tags have arrived, the trending tags drop to exactly 4.
        assertTrue(count(viewModel, app.content.ContentItem.NewspaperItem.class) == 4);
        // the tags of the three city articles
        assertTrue(count(viewModel, app.content.ContentItem.ArticleItem.class) == 4);
    }

    /**
     * A signed-in reader opens a found article's tag (its topic, in the hub's pages) and picks a
     * collection of their own from the topic's collections menu: that collection opens.
     */
    @Test
    public void aCollectionPickedFromTheMenuOfAnArticlesTopicOpens() throws Exception {
        ConductorActivity activity = start();
        new SignInTask(DefaultService.get(), "reader@example.com", "morning1", "search-test").call();
        SearchView search = openSearch(activity);
        SearchHostFragment screen = screen(activity);
        type(search, "bridge");
        await("the results", () -> showing(screen, "Harbour bridge reopens after repairs") != null);
        tap(showing(screen, "Harbour bridge reopens after repairs"), "Harbour bridge reopens after repairs");
        // Waits for both the reader on top and its "#City" tag view, since the tag may show after
        // the reader does.
        await("the article", () -> top(screen.getRouter()) instanceof ArticleDetailsController
                && CatalogScreens.viewWithText(top(screen.getRouter()).getView(), "#City") != null);
        tap(top(screen.getRouter()).getView(), "#City");
        await("the topic", () -> top(screen.getRouter()) instanceof CollectionController);
        CollectionController topic = (CollectionController) top(screen.getRouter());
        // The menu is tapped only after it turns visible, because it appears only once the
        // reader's collections are known.
        await("its collections menu", () -> topic.toolbar.findViewById(R.id.collection_menu).getVisibility() == View.VISIBLE);

        topic.toolbar.findViewById(R.id.collection_menu).performClick();
        await("the reader's collections", () -> top(activity.getDialogRouter()) instanceof CollectionsFragment
                && CatalogScreens.viewWithText(top(activity.getDialogRouter()).getView(), "Reading list") != null);
        tap(top(activity.getDialogRouter()).getView(), "Reading list");
        await("the collection", () -> top(activity.getDialogRouter()) instanceof CollectionController);
        // The opened collection is the reader's own, identified by id "u-1" in its COLLECTION
        // argument.
        assertEquals("u-1", ((Collection) top(activity.getDialogRouter()).getArgs().getParcelable("COLLECTION")).id);
    }

    /**
     * The titles found show as found only once both the catalog's and the downloaded titles'
     * searches are done, and then merge the two: they carry the downloaded search's filter.
     */
    @Test
    public void theTitlesFoundMergeTheCatalogAndDownloadedSearchesOnceBothAreDone() throws Exception {
        ConductorActivity activity = start();
        SearchView search = openSearch(activity);
        SearchViewModel2 viewModel = screen(activity).viewModel;
        List<Object> foundEarly = new java.util.ArrayList<>();
        // Records any Success that arrives before both searches are done; the list must stay
        // empty.
        viewModel.publicationsResult.observeForever(result -> {
            if (result instanceof Resource.Success && !(viewModel.repository.newspapersSearch.getValue() instanceof Resource.Success
                    && viewModel.repository.filtersSearch.getValue() instanceof Resource.Success)) {
                foundEarly.add(result);
            }
        });
        type(search, "business");
        await("both searches", () -> viewModel.repository.newspapersSearch.getValue() instanceof Resource.Success
                && viewModel.repository.filtersSearch.getValue() instanceof Resource.Success);
        assertTrue(foundEarly.toString(), foundEarly.isEmpty());
        // The first title comes from the merged result, and the merged filter is the downloaded
        // search's (mode Downloaded).
        assertEquals("Business Weekly", viewModel.foundTitles().get(0).title);
        assertEquals(com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode.Downloaded,
                viewModel.publicationsResult.getValue().getData().getFilter().getMode());
    }

    /** The row of the results that shows the part, scrolled to, when it shows the text; else null. */
    private static View rowOf(SearchHostFragment screen, Class<?> part, String text) {
        // Only the first row of the given class is checked; if it lacks the text, null is returned
        // without looking at later rows of that class.
        List<Block> rows = screen.resultsAdapter.getItems();
        for (int i = 0; i < rows.size(); i++) {
            if (part.isInstance(rows.get(i))) {
                View row = scrollTo(screen, i);
                return row != null && CatalogScreens.viewWithText(row, text) != null ? row : null;
            }
        }
        return null;
    }

    /** The first row of the results that shows the text, scrolled to; else null. */
    private static View showing(SearchHostFragment screen, String text) {
        // The item count is read on every pass, so rows added while scrolling are checked too.
        for (int i = 0; i < screen.resultsAdapter.getItemCount(); i++) {
            View row = scrollTo(screen, i);
            if (row != null && CatalogScreens.viewWithText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    private static View scrollTo(SearchHostFragment screen, int position) {
        LinearLayoutManager layout = (LinearLayoutManager) screen.resultsView.getLayoutManager();
        // Putting the position at the top, then idling, lets the row be laid out;
        // findViewByPosition returns null if it still is not.
        layout.scrollToPositionWithOffset(position, 0);
        idle();
        return layout.findViewByPosition(position);
    }

    /** Taps the text in the row (its nearest clickable view). */
    private static void tap(View row, String text) {
        // A null row fails here with a message naming the missing text.
        assertNotNull("\"" + text + "\" in the results", row);
        View view = CatalogScreens.viewWithText(row, text);
        // Climbs to the nearest ancestor with a click listener, since the text view itself usually
        // takes no click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // performClick returns true only if a listener ran.
        assertTrue(view.performClick());
        idle();
    }

    /** The screen that the last tap opened over the search, once open; it is closed again. */
    private static Controller opened(SearchHostFragment screen) throws InterruptedException {
        // Waits until something other than the search screen is on top of its router.
        await("the screen opened", () -> top(screen.getRouter()) != screen);
        Controller opened = top(screen.getRouter());
        screen.getRouter().popController(opened);
        idle();
        return opened;
    }

    static Controller top(com.bluelinelabs.conductor.Router router) {
        List<com.bluelinelabs.conductor.RouterTransaction> backstack = router.getBackstack();
        // Null for an empty backstack instead of an index error.
        return backstack.isEmpty() ? null : backstack.get(backstack.size() - 1).controller();
    }

    private static int count(SearchViewModel2 viewModel, Class<?> kind) {
        int count = 0;
        // Counts the items of the current sections source by class; the value must already hold
        // data.
        for (Object item : viewModel.sectionsSource.getValue().getData()) {
            count += kind.isInstance(item) ? 1 : 0;
        }
        return count;
    }

    private static ConductorActivity start() throws Exception {
        ServiceEndpoints.setHost(ServiceStandIn.start(port));
        port = ServiceStandIn.port();
        StartApp.newProcess();
        // Onboarding is marked complete before launch.
        AppServices.getInstance().getNetworkManager().completeOnboarding();
        return (ConductorActivity) StartApp.launch();
    }

    /** Opens the catalog tab, then taps its toolbar's search item; returns the search field. */
    private static SearchView openSearch(ConductorActivity activity) throws Exception {
        PageController pages = AppServices.getInstance().getAccount();
        // Goes to the catalog tab through the account's page controller on the main router.
        pages.navigateTo(activity.getRouter(), pages.controllers.getCatalogClass());
        await("the catalog's toolbar", () -> toolbar(activity.getWindow().getDecorView()) != null);
        Toolbar toolbar = toolbar(activity.getWindow().getDecorView());
        // performIdentifierAction returns true only when the search item handled the action.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.search, 0));
        await("the search screen", () -> activity.findViewById(R.id.search_search) != null);
        assertNotNull(screen(activity));
        return activity.findViewById(R.id.search_search);
    }

    private static SearchHostFragment screen(Activity activity) {
        // The search screen may sit in a child router, so every router is searched, in the order
        // routers lists them.
        for (com.bluelinelabs.conductor.Router router : routers((ConductorActivity) activity)) {
            for (com.bluelinelabs.conductor.RouterTransaction transaction : router.getBackstack()) {
                if (transaction.controller() instanceof SearchHostFragment) {
                    return (SearchHostFragment) transaction.controller();
                }
            }
        }
        return null;
    }

    /** The activity's router and the child routers of its controllers. */
    private static List<com.bluelinelabs.conductor.Router> routers(ConductorActivity activity) {
        List<com.bluelinelabs.conductor.Router> all = new java.util.ArrayList<>();
        all.add(activity.getRouter());
        // Index loop over a growing list: child routers appended here are visited in turn, so
        // routers at every depth are collected.
        for (int i = 0; i < all.size(); i++) {
            for (com.bluelinelabs.conductor.RouterTransaction transaction : all.get(i).getBackstack()) {
                all.addAll(transaction.controller().getChildRouters());
            }
        }
        return all;
    }

    private static Toolbar toolbar(View view) {
        // Only a toolbar with a search item matches, so other toolbars in the window are skipped;
        // the tree is searched depth-first.
        if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(R.id.search) != null) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(SearchView search, String text) {
        search.queryEditText.setText(text);
        idle();
    }

    /** The texts of the search screen (not of the hub below it). */
    static List<String> texts(SearchView search) {
        // Reads texts under the search field's parent, which holds the search screen's content.
        return StartApp.texts((View) search.getParent());
    }

    static void idle() {
        // Advances the main looper's clock by 50 ms and runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Idles the main thread until the condition holds (the io threads and the typing pause pass meanwhile). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The 15 s limit is measured in real time, not in looper time.
        long end = System.currentTimeMillis() + 15000;
        idle();
        // The condition is checked only after an idle, so tasks already posted have had their
        // turn.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // The sleep gives background threads real time to post their results before the next
            // idle.
            Thread.sleep(20);
            idle();
        }
    }
}
