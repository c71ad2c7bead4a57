package app.catalog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

import api.PublicationRequests;
import app.di.AppContainer;
import app.di.AppServices;
import app.library.view.BookController;
import app.login.SignInTask;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import server.BooksArea;
import session.ServiceHolder;

import app.navigation.ConductorActivity;
import app.publications.HubController;
import app.publications.PageFragment;
import app.publications.PublicationDetailsController;
import app.publications.PublicationsListController;
import android.view.View;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The catalog tab from the app's start: the hub's rows from the stand-in, then a title's details. */
@RunWith(RobolectricTestRunner.class)
public class CatalogHubTest {

    @After
    public void stop() {
        // Undoes the start that each test makes through CatalogScreens.start.
        CatalogScreens.stop();
    }

    @Test
    public void hubToDetails() throws Exception {
        openDetails(CatalogScreens.start());
    }

    /** From the start: the hub, then the details of one title, which it returns. */
    private static PublicationDetailsController openDetails(ConductorActivity activity) throws Exception {
        HubController hub = CatalogScreens.openCatalog(activity);
        // the all-titles row and the category rows, computed by the stand-in from its titles
        CatalogScreens.awaitText(activity, "All titles");
        CatalogScreens.awaitText(activity, "Business Weekly");
        List<String> rows = CatalogScreens.texts(activity);
        // The rows go into the message so a failure shows what was on screen.
        assertTrue(rows.toString(), rows.contains("Business") && rows.contains("Trade Post"));

        CatalogScreens.click(activity, "Business Weekly");
        // The details are pushed on the hub's own router, not the activity's.
        CatalogScreens.await("the details of the title", () -> CatalogScreens.top(hub.stackRouter) instanceof PublicationDetailsController);
        // its two issues, newest first, and nothing of another title
        CatalogScreens.awaitText(activity, "Feb 26, 2024");
        List<String> details = CatalogScreens.texts(activity);
        assertTrue(details.toString(), details.contains("Mar 4, 2024") && details.contains("Follow"));
        // Both dates were asserted present, so neither index is -1, and the earlier one is the
        // newer issue.
        assertTrue(details.toString(), details.indexOf("Mar 4, 2024") < details.indexOf("Feb 26, 2024"));
        assertFalse(details.toString(), details.contains("Trade Post"));
        // The top controller is returned so callers can go on from the details.
        return (PublicationDetailsController) CatalogScreens.top(hub.stackRouter);
    }

    /**
     * The banner's books and the books row, from the stand-in's books; a tap on a book opens its
     * details, where buying it needs a reader and, signed in, puts it in the reader's library, which
     * the My library tab shows.
     */
    @Test
    public void bannerAndBooksRowOpenABooksDetails() throws Exception {
        ConductorActivity activity = CatalogScreens.start();
        HubController hub = CatalogScreens.openCatalog(activity);
        CatalogScreens.awaitText(activity, "All titles");
        // Once "All titles" shows, the top of the hub's router is its page.
        PageFragment page = (PageFragment) CatalogScreens.top(hub.stackRouter);
        // the featured books that the banner shows
        showRow(page, HubItemView.BannerSection.class, "The Paper Shelf");
        assertTrue(CatalogScreens.texts(activity).containsAll(java.util.Arrays.asList("The Silent Prairie", "The Northern Map", "The Paper Shelf")));
        showRow(page, HubItemView.Books.class, "The Northern Map");
        assertTrue(CatalogScreens.texts(activity).contains("Books"));

        // signed out, the checkout asks for a reader
        BookController book = openBook(activity, hub);
        assertEquals("The Northern Map", book.titleView.getText().toString());
        book.actionButton.performClick();
        CatalogScreens.await("the sign-in request", () -> "Sign in to buy books".equals(book.statusView.getText().toString()));
        // Popping the details puts the hub back on top, so the next tap opens a fresh details
        // screen.
        hub.stackRouter.popCurrentController();
        CatalogScreens.idle();

        // Signs in against the service the app currently holds.
        new SignInTask(ServiceHolder.getCurrent(), "guest@example.com", "guest22", null).call();
        // The book has to be on screen again before openBook taps it.
        showRow(page, HubItemView.Books.class, "The Northern Map");
        BookController signedIn = openBook(activity, hub);
        signedIn.actionButton.performClick();
        CatalogScreens.await("the book in the library", () -> "In your library".equals(signedIn.statusView.getText().toString()));
        // Only bk-102 is ordered; the tap while signed out left no order.
        assertEquals(Collections.singletonList("bk-102"), BooksArea.orderedProducts("guest@example.com"));
        Book bought = signedIn.getBook();
        assertNotNull(((AppContainer) AppServices.getInstance().components).bookRepositoryProvider.get().getLicense(bought, false).blockingGet().key);

        // the My library tab shows the bought book
        AppServices.getInstance().pageController.openLibrary(activity.getRouter());
        // Any controller but the hub on top means the library tab has opened.
        CatalogScreens.await("the library tab", () -> !(CatalogScreens.top(activity.getRouter()) instanceof HubController));
        CatalogScreens.awaitText(activity, "The Northern Map");
    }

    /** Taps "The Northern Map" and waits for the details to say what the reader may do. */
    private static BookController openBook(ConductorActivity activity, HubController hub) throws Exception {
        CatalogScreens.click(activity, "The Northern Map");
        CatalogScreens.await("the book's details", () -> CatalogScreens.top(hub.stackRouter) instanceof BookController);
        BookController book = (BookController) CatalogScreens.top(hub.stackRouter);
        CatalogScreens.await("what the reader may do", () -> book.actionButton.isEnabled());
        return book;
    }

    /** Scrolls the hub to its first row of the kind, until that row shows the text (the hub loads its rows in turn). */
    private static void showRow(PageFragment page, Class<?> kind, String text) throws Exception {
        // Returns false until the first row of the kind is in the data and its view shows the
        // text, so the wait retries. The scroll comes first because only laid-out rows have a
        // view.
        CatalogScreens.await("\"" + text + "\" in a row " + kind.getSimpleName(), () -> {
            List<HubItemView<?>> rows = page.publicationsViewModel.hubItemsLiveData.getValue().getData();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                if (kind.isInstance(rows.get(i))) {
                    androidx.recyclerview.widget.LinearLayoutManager layout = (androidx.recyclerview.widget.LinearLayoutManager) page.recyclerView.getLayoutManager();
                    layout.scrollToPositionWithOffset(i, 0);
                    // Idles so the scroll is laid out before findViewByPosition.
                    CatalogScreens.idle();
                    View row = layout.findViewByPosition(i);
                    return row != null && CatalogScreens.viewWithText(row, text) != null;
                }
            }
            return false;
        });
    }

    /** The row of the News header among the rows on screen, or null. */
    private static View newsHeader(PageFragment page) {
        return header(page, "News");
    }

    /** The row of the header with that title and "See all" among the rows on screen, or null. */
    private static View header(PageFragment page, String title) {
        // Only rows attached to the list are searched, so a header scrolled away gives null.
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            View row = page.recyclerView.getChildAt(i);
            if (CatalogScreens.viewWithText(row, title) != null && CatalogScreens.viewWithText(row, "See all") != null) {
                return row;
            }
        }
        return null;
    }

    /** "See all" of a category row lists that category's titles only. */
    @Test
    public void seeAllOfCategory() throws Exception {
        ConductorActivity activity = CatalogScreens.start();
        HubController hub = CatalogScreens.openCatalog(activity);
        CatalogScreens.awaitText(activity, "All titles");
        PageFragment page = (PageFragment) CatalogScreens.top(hub.stackRouter);
        // the category rows come as each category's titles load
        CatalogScreens.await("the category rows", () -> page.publicationsViewModel.hubItemsLiveData.getValue().getData().stream()
                .anyMatch(row -> row instanceof HubItemView.PublicationsHeader && "News".equals(((HubItemView.PublicationsHeader) row).getTitle())));
        List<HubItemView<?>> rows = page.publicationsViewModel.hubItemsLiveData.getValue().getData();
        // Keeps the last News header if there are several, and stays -1 if there is none.
        int news = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof HubItemView.PublicationsHeader
                    && "News".equals(((HubItemView.PublicationsHeader) rows.get(i)).getTitle())) {
                news = i;
            }
        }
        // The header must offer "See all", which the click below needs.
        assertTrue("a News row", news >= 0 && ((HubItemView.PublicationsHeader) rows.get(news)).getSeeAll());
        ((androidx.recyclerview.widget.LinearLayoutManager) page.recyclerView.getLayoutManager()).scrollToPositionWithOffset(news, 0);
        CatalogScreens.await("the News row on screen", () -> newsHeader(page) != null);
        View header = newsHeader(page);
        View seeAll = CatalogScreens.viewWithText(header, "See all");
        // The "See all" text may sit inside the clickable view, so the loop climbs to the nearest
        // ancestor with a click listener, the one a tap reaches.
        while (!seeAll.hasOnClickListeners()) {
            seeAll = (View) seeAll.getParent();
        }
        seeAll.performClick();
        CatalogScreens.await("the list of the category", () -> CatalogScreens.top(hub.stackRouter) instanceof PublicationsListController);
        CatalogScreens.awaitText(activity, "Daily News Weekend");
        List<String> list = CatalogScreens.texts(activity);
        assertTrue(list.toString(), list.contains("Daily News"));
        assertFalse(list.toString(), list.contains("Business Weekly") || list.contains("Sports Day") || list.contains("Garden Monthly"));
        // the six news titles of the stand-in, by title
        androidx.recyclerview.widget.RecyclerView titles = recyclerIn(CatalogScreens.top(hub.stackRouter).getView());
        // The adapter's count covers every row, not just those on screen.
        assertEquals(6, titles.getAdapter().getItemCount());
    }

    /** "See all" of the all-titles row opens the list under the row's title. */
    @Test
    public void seeAllOfAllTitlesShowsItsTitle() throws Exception {
        ConductorActivity activity = CatalogScreens.start();
        HubController hub = CatalogScreens.openCatalog(activity);
        PageFragment page = (PageFragment) CatalogScreens.top(hub.stackRouter);
        CatalogScreens.await("the all-titles row", () -> header(page, "All titles") != null);
        View seeAll = CatalogScreens.viewWithText(header(page, "All titles"), "See all");
        // Climbs to the clickable ancestor, as in seeAllOfCategory.
        while (!seeAll.hasOnClickListeners()) {
            seeAll = (View) seeAll.getParent();
        }
        seeAll.performClick();
        CatalogScreens.await("the list of all titles", () -> CatalogScreens.top(hub.stackRouter) instanceof PublicationsListController);
        PublicationsListController list = (PublicationsListController) CatalogScreens.top(hub.stackRouter);
        // The toolbar is taken as the list view's first child.
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) ((android.view.ViewGroup) list.getView()).getChildAt(0);
        assertEquals("All titles", String.valueOf(toolbar.getTitle()));
    }

    /** Follow needs a reader: refused signed out (and put back), kept by the service signed in. */
    @Test
    public void followAndUnfollow() throws Exception {
        ConductorActivity activity = CatalogScreens.start();
        PublicationDetailsController details = openDetails(activity);
        Service service = ServiceHolder.getCurrent();

        // signed out: sign-in opens, and the title stays unfollowed
        details.followButton.performClick();
        // Sign-in opens on the details' dialog router; any controller there other than the details
        // counts.
        CatalogScreens.await("the sign-in screen", () -> CatalogScreens.top(details.getDialogRouter()) != null
                && CatalogScreens.top(details.getDialogRouter()) != details);
        assertFalse(details.getViewModel().currentPublication.getValue().isFavorite);
        // Dismisses sign-in so the details are on top again for the next tap.
        details.getDialogRouter().popCurrentController();
        CatalogScreens.idle();

        // the account that sign-in leaves on the service
        service.userName = "reader@example.com";
        service.activationNumber = "A-1001";
        service.activationType = Service.ActivationType.RegisteredUser;
        // The service starts with nothing followed, so the later lists come from these taps alone.
        awaitFollowed(service, "[]");
        details.followButton.performClick();
        // A follow sets the favorite, its notification flag and the title's own favorite mark.
        CatalogScreens.await("the follow", () -> status(details).isFavorite() && status(details).getShowNotification()
                && details.getViewModel().currentPublication.getValue().isFavorite);
        // The service now keeps exactly this title's cid.
        awaitFollowed(service, "[bizweek]");

        details.followButton.performClick();
        // An unfollow clears the favorite, and the service's list goes back to empty.
        CatalogScreens.await("the unfollow", () -> !status(details).isFavorite());
        awaitFollowed(service, "[]");
    }

    private static androidx.recyclerview.widget.RecyclerView recyclerIn(View view) {
        // Depth first, the view itself and then each child in order; the first RecyclerView found
        // wins, or null if there is none.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = recyclerIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static FavoriteStatus status(PublicationDetailsController details) {
        return details.getViewModel().favoriteStatus.getValue();
    }

    /** The cids the service keeps as followed by the reader. */
    private static void awaitFollowed(Service service, String cids) throws Exception {
        // Compares in List.toString form, for example "[bizweek]" or "[]", so order and count must
        // match. A failed request ends the wait with an AssertionError carrying the cause.
        CatalogScreens.await("followed " + cids, () -> {
            try {
                List<String> followed = new ArrayList<>();
                for (CatalogItem item : PublicationRequests.loadFavorites(service)) {
                    followed.add(item.cid);
                }
                return followed.toString().equals(cids);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
