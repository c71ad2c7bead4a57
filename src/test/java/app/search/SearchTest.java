package app.search;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.SearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import account.ServiceLoader;
import app.StartApp;
import app.core.Resource;
import app.di.AppServices;
import app.login.SignInTask;
import app.navigation.ConductorActivity;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import server.ServiceStandIn;
import app.publications.SearchHostFragment;
import navigation.PageController;
import services.DefaultService;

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
        ServiceStandIn.stop();
        ServiceEndpoints.setHost(null);
    }

    @Test
    public void twoQueriesInTurnShowTheirTitlesAndArticlesAndANoMatchShowsTheEmptyState() throws Exception {
        ConductorActivity activity = start();
        SearchView search = openSearch(activity);
        // before a query: the trending tags, most used first
        await("the trending tags", () -> texts(search).contains("Trending"));
        assertTrue(texts(search).toString(), texts(search).contains("city") && texts(search).contains("business"));

        type(search, "business");
        await("the first query's results", () -> texts(search).contains("Local bakery wins business award"));
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.contains("Business Weekly") && shown.contains("Markets steady as rates hold"));
        assertTrue(shown.toString(), shown.indexOf("Publications") < shown.indexOf("Business Weekly")
                && shown.indexOf("Business Weekly") < shown.indexOf("Articles")
                && shown.indexOf("Articles") < shown.indexOf("Local bakery wins business award"));
        assertFalse(shown.toString(), shown.contains("Garden Monthly") || shown.contains("Harbour bridge reopens after repairs"));
        // the recent issues of the matching title, newest first
        await("the recent issues", () -> texts(search).contains("Business Weekly, Feb 26, 2024"));
        shown = texts(search);
        assertTrue(shown.toString(), shown.indexOf("Business Weekly, Mar 4, 2024") < shown.indexOf("Business Weekly, Feb 26, 2024"));

        type(search, "garden");
        await("the second query's results", () -> texts(search).contains("Spring garden planting guide"));
        shown = texts(search);
        assertTrue(shown.toString(), shown.contains("Garden Monthly"));
        // and the books whose title matches
        await("the books", () -> texts(search).contains("The Lost Garden"));
        shown = texts(search);
        assertTrue(shown.toString(), shown.indexOf("Books") < shown.indexOf("The Lost Garden"));
        assertFalse(shown.toString(), shown.contains("The Amber Bridge"));
        assertFalse(shown.toString(), shown.contains("Business Weekly") || shown.contains("Local bakery wins business award")
                || shown.contains("Trade Post"));

        type(search, "zeppelin");
        await("the empty state", () -> texts(search).contains("No results for zeppelin."));
        shown = texts(search);
        assertFalse(shown.toString(), shown.contains("Garden Monthly") || shown.contains("Publications") || shown.contains("Articles"));
    }

    @Test
    public void signingOutDropsTheListsFound() throws Exception {
        ConductorActivity activity = start();
        Service service = DefaultService.get();
        new SignInTask(service, "reader@example.com", "morning1", "search-test").call();
        SearchView search = openSearch(activity);
        type(search, "bridge");
        await("the results", () -> texts(search).contains("Harbour bridge reopens after repairs"));
        SearchViewModel2 viewModel = screen(activity).viewModel;
        assertTrue(viewModel.repository.publicationsSearch.resultLiveData.getValue() instanceof Resource.Success);

        new ServiceLoader(service, 3).call();
        await("the lists dropped", () -> !texts(search).contains("Harbour bridge reopens after repairs"));
        assertFalse(viewModel.repository.publicationsSearch.resultLiveData.getValue() instanceof Resource.Success);
        assertFalse(viewModel.repository.articlesLive.getValue() instanceof Resource.Success);
        assertFalse(viewModel.repository.downloadedSearch.resultLiveData.getValue() instanceof Resource.Success);

        // a search after the sign-out finds again
        type(search, "bridges");
        type(search, "bridge");
        await("the results again", () -> texts(search).contains("Harbour bridge reopens after repairs"));
    }

    @Test
    public void aSearchWhileTheServerCannotBeReachedSaysSo() throws Exception {
        ConductorActivity activity = start();
        SearchView search = openSearch(activity);
        type(search, "garden");
        await("the results", () -> texts(search).contains("Spring garden planting guide"));

        ServiceStandIn.stop();
        type(search, "business");
        await("the error", () -> texts(search).contains("There was a problem contacting the server. Please try again."));
        List<String> shown = texts(search);
        assertFalse(shown.toString(), shown.contains("Spring garden planting guide") || shown.contains("Business Weekly"));
    }

    /** The issue lists cached per service and keyword are dropped when the reader signs out. */
    @Test
    public void signingOutDropsTheIssueListsCachedPerServiceAndKeyword() throws Exception {
        start();
        Service service = DefaultService.get();
        new SignInTask(service, "reader@example.com", "morning1", "search-test").call();
        app.issuesearch.LatestIssuesRepository issues = new app.issuesearch.LatestIssuesRepository();
        kotlin.Pair<Service, String> key = new kotlin.Pair<>(service, "business");
        issues.getIssues(key, loaded -> kotlin.Unit.INSTANCE);
        await("the issues of the keyword", () -> issues.getCurrentIssues(key) instanceof Resource.Success);
        assertFalse(issues.getCurrentIssues(key).getData().isEmpty());

        new ServiceLoader(service, 3).call();
        await("the issues dropped", () -> issues.getCurrentIssues(key) instanceof Resource.Idle);
        assertTrue(issues.lastUpdated.isEmpty());
    }

    /** On a phone, the trending tags are cut to 4 once the query's article tags show beside them. */
    @Test
    public void theTrendingTagsAreCutToFourBesideTheArticleTagsOnAPhone() throws Exception {
        ConductorActivity activity = start();
        SearchView search = openSearch(activity);
        await("the trending tags", () -> texts(search).contains("Trending"));
        SearchViewModel2 viewModel = screen(activity).viewModel;
        assertTrue(count(viewModel, app.content.ContentItem.NewspaperItem.class) > 4);

        type(search, "city");
        await("the article tags", () -> viewModel.repository.articleTags.getValue() instanceof Resource.Success);
        assertTrue(count(viewModel, app.content.ContentItem.NewspaperItem.class) == 4);
        // the tags of the three city articles
        assertTrue(count(viewModel, app.content.ContentItem.ArticleItem.class) == 4);
    }

    private static int count(SearchViewModel2 viewModel, Class<?> kind) {
        int count = 0;
        for (Object item : viewModel.sectionsSource.getValue().getData()) {
            count += kind.isInstance(item) ? 1 : 0;
        }
        return count;
    }

    private static ConductorActivity start() throws Exception {
        ServiceEndpoints.setHost(ServiceStandIn.start(port));
        port = ServiceStandIn.port();
        StartApp.newProcess();
        AppServices.getInstance().getNetworkManager().completeOnboarding();
        return (ConductorActivity) StartApp.launch();
    }

    /** Opens the catalog tab, then taps its toolbar's search item; returns the search field. */
    private static SearchView openSearch(ConductorActivity activity) throws Exception {
        PageController pages = AppServices.getInstance().getAccount();
        pages.navigateTo(activity.getRouter(), pages.controllers.getCatalogClass());
        await("the catalog's toolbar", () -> toolbar(activity.getWindow().getDecorView()) != null);
        Toolbar toolbar = toolbar(activity.getWindow().getDecorView());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.search, 0));
        await("the search screen", () -> activity.findViewById(R.id.search_search) != null);
        assertNotNull(screen(activity));
        return activity.findViewById(R.id.search_search);
    }

    private static SearchHostFragment screen(Activity activity) {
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
        for (int i = 0; i < all.size(); i++) {
            for (com.bluelinelabs.conductor.RouterTransaction transaction : all.get(i).getBackstack()) {
                all.addAll(transaction.controller().getChildRouters());
            }
        }
        return all;
    }

    private static Toolbar toolbar(View view) {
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
    private static List<String> texts(SearchView search) {
        return StartApp.texts((View) search.getParent());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Idles the main thread until the condition holds (the io threads and the typing pause pass meanwhile). */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
