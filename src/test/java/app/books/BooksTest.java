/*
 * Drives the app's books features against the local server started by ServiceStandIn. The hub and
 * "see all" view models are built through SwitchProvider from the container's book-repository
 * provider, loaded, and then read after the main looper is idled. The io scheduler is swapped for
 * a trampoline, so each load finishes within the idle that follows it. Purchases go through
 * BookController's action button. Their results are checked both in the screen's texts and in what
 * BooksArea and the repository report. Each test starts from a rebuilt locator and a new server,
 * and @After undoes both.
 */
package app.books;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.StartApp;
import app.books.access.BookPurchaseState;
import app.core.ResourceReader;
import app.database.SwitchProvider;
import app.di.AppContainer;
import app.di.AppServices;
import app.library.view.BookController;
import app.login.SignInTask;
import app.navigation.ConductorActivity;
import app.search.PublicationsHubViewModel;
import app.search.SearchViewModel;
import app.consent.ServiceCallable;
import filters.ViewSource;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import permissions.PermissionHelperWrapper;
import server.BooksArea;
import server.ServiceStandIn;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Books from the start: the hub's banner and the "see all" lists from the stand-in's books, a
 * purchase through the checkout, the licences that say what the user owns, and books switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    /** The first four featured books of the stand-in's data. */
    static final List<String> BANNER = Arrays.asList("The Silent Prairie", "The Northern Map", "The Paper Shelf", "The Hidden Lantern");

    /**
     * The launched activity; openBook pushes controllers onto its router.
     */
    private ConductorActivity activity;

    /**
     * The order matters: io work is already on the trampoline and the host is already set when
     * newProcess rebuilds the services and launch starts the activity.
     */
    @Before
    public void start() throws Exception {
        // io work runs where it is subscribed, so each step ends before the main looper is idled
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        StartApp.newProcess();
        activity = (ConductorActivity) StartApp.launch();
    }

    /**
     * Undoes each setting from start(); clearing the static instance lets the next test's
     * newProcess build fresh services.
     */
    @After
    public void stop() {
        RxJavaPlugins.reset();
        AppServices.instance = null;
        ServiceStandIn.stop();
        ServiceEndpoints.setHost(null);
    }

    /**
     * Runs the tasks already queued on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolved on each call, so a test that changes the books setting first gets whatever
     * repository the container gives for that setting.
     */
    private static BookRepository repository() {
        return ((AppContainer) AppServices.getInstance().components).bookRepositoryProvider.get();
    }

    /**
     * The hub view model comes from SwitchProvider, given the repository provider and factories
     * bound to this activity; the test relies on the result being a PublicationsHubViewModel.
     */
    private PublicationsHubViewModel hub() {
        return (PublicationsHubViewModel) new SwitchProvider(AppContainer_bookRepository(),
                () -> new ResourceReader(activity), () -> new PermissionHelperWrapper(activity), 6).get();
    }

    private SearchViewModel seeAll(NewspaperFilter filter) {
        // The filter is set after construction but before any loadBooks call, so every page loaded
        // by the caller uses it.
        SearchViewModel viewModel = (SearchViewModel) new SwitchProvider(AppContainer_bookRepository(),
                () -> new ResourceReader(activity), () -> AppServices.getInstance().getSettings(), 7).get();
        viewModel.filter = filter;
        return viewModel;
    }

    /**
     * Hands over the provider rather than its value, so the view model reaches the repository
     * through the container.
     */
    private static javax.inject.Provider<?> AppContainer_bookRepository() {
        return ((AppContainer) AppServices.getInstance().components).bookRepositoryProvider;
    }

    private static void signIn(String user, String password) throws Exception {
        // The sign-in runs on the test thread through call(), so the account is set before the
        // next line.
        new SignInTask(ServiceCallable.INSTANCE.call(), user, password, null).call();
    }

    /**
     * Only HubItemView.Book rows count: a first page of 20 books followed by a Loader row gives 20
     * titles, not 21.
     */
    private static List<String> titles(List<?> rows) {
        List<String> titles = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof HubItemView.Book) {
                titles.add(((HubItemView.Book) row).firstItem().getBook().title);
            }
        }
        return titles;
    }

    private static Book book(String productId) {
        // A Book holding nothing but its productId is enough to ask for the full details;
        // blockingGet waits for them.
        return repository().loadBookDetails(bookWithId(productId)).blockingGet();
    }

    private static Book bookWithId(String productId) {
        Book book = new Book();
        book.productId = productId;
        return book;
    }

    /** Opens the book's details as a tap on a book does, and waits for what the user may do. */
    private BookController openBook(Book book) {
        Bundle args = new Bundle();
        args.putSerializable(BookController.ARG_BOOK, book);
        // The details open on the activity's router, the same way a tap on a book opens them.
        AppServices.getInstance().getAccount().showBookDetails(activity.getRouter(), args);
        idle();
        // The first idle lets the push finish, so the top of the back stack is the new
        // BookController.
        BookController controller = (BookController) activity.getRouter().getBackstack()
                .get(activity.getRouter().getBackstackSize() - 1).controller();
        // The second idle runs the work the controller starts once shown, so its status and button
        // texts are set before the caller reads them.
        idle();
        return controller;
    }

    @Test
    public void theHubBannerShowsTheFourFeaturedBooksOfTheService() {
        PublicationsHubViewModel hub = hub();
        // Loading the categories fills booksRepository, whose active books must match BANNER in
        // order.
        hub.loadCategories();
        idle();

        List<String> shown = new ArrayList<>();
        for (Book book : hub.booksRepository.getActiveBooks()) {
            shown.add(book.title);
        }
        assertEquals(BANNER, shown);
        // rows starts as five loader placeholders; the test expects addBanners to put a banner
        // section at index 4, with at least one item of kind Books.
        List<com.evsanor.pressreader.android.publications.model.HubItemView<?>> rows = new ArrayList<>(
                Collections.nCopies(5, (HubItemView<?>) new HubItemView.Loader()));
        hub.addBanners(rows, () -> { }, () -> { });
        HubItemView.BannerSection banner = (HubItemView.BannerSection) rows.get(4);
        boolean books = false;
        for (HubItem item : banner.getItems()) {
            books |= item instanceof HubItem.Banner && ((HubItem.Banner) item).kind == HubItem.Banner.Kind.Books;
        }
        assertTrue(books);
    }

    @Test
    public void seeAllPagesThroughTheBooks20AtATime() {
        SearchViewModel all = seeAll(ViewSource.booksFilter(null, null, 3));
        // A null token asks for the first page; the trailing Loader row shows that another page
        // exists.
        all.loadBooks(null);
        idle();
        List<?> first = all.booksLiveData.getValue().getData().items;
        assertEquals(20, titles(first).size());
        assertTrue(first.get(first.size() - 1) instanceof HubItemView.Loader);
        assertEquals("The Silent Prairie", titles(first).get(0));

        // The second page is appended: 20 + 12 gives 32 titles, all distinct, and the null token
        // afterwards means there is no third page.
        all.loadBooks(all.nextPageToken);
        idle();
        List<String> both = titles(all.booksLiveData.getValue().getData().items);
        assertEquals(32, both.size());
        assertEquals(32, new java.util.HashSet<>(both).size());
        assertEquals(null, all.nextPageToken);

        SearchViewModel featured = seeAll(ViewSource.booksFilter(null,
                new NewspaperFilter.Section(NewspaperFilter.Section.Type.FEATURED, null, null, null, null), 1));
        featured.loadBooks(null);
        idle();
        // The featured section opens with the four banner books, and its two pages hold 23 titles
        // in all.
        assertEquals(BANNER, titles(featured.booksLiveData.getValue().getData().items).subList(0, 4));
        featured.loadBooks(featured.nextPageToken);
        idle();
        assertEquals(23, titles(featured.booksLiveData.getValue().getData().items).size());
    }

    @Test
    public void aSignedInUserBuysABookAndItReadsAsOwnedWhileAnotherStaysLocked() throws Exception {
        // A signed-in account is needed; without one the checkout answers as in the next test.
        signIn("guest@example.com", "guest22");
        Book bought = book("bk-105");
        BookController screen = openBook(bought);
        assertEquals("The Copper Station", screen.titleView.getText().toString());
        assertEquals("3.49 CAD", screen.statusView.getText().toString());
        assertEquals("Buy", screen.actionButton.getText().toString());

        // A click on Buy places the order; after idle, BooksArea records bk-105 for the account,
        // and the screen switches to the owned state.
        screen.actionButton.performClick();
        idle();

        assertEquals(Collections.singletonList("bk-105"), BooksArea.orderedProducts("guest@example.com"));
        assertEquals("In your library", screen.statusView.getText().toString());
        assertEquals("Read", screen.actionButton.getText().toString());
        // Owning the book turns its state into AccessStatusState and gives it a licence with a
        // key.
        assertTrue(repository().getBookInfo(bought).blockingGet() instanceof BookPurchaseState.AccessStatusState);
        assertNotNull(repository().getLicense(bought, false).blockingGet().key);

        Book other = book("bk-106");
        assertTrue(repository().getBookInfo(other).blockingGet() instanceof BookPurchaseState.ProductPurchaseState);
        // materialize turns the licence error for the unbought book into a value, so blockingGet
        // returns it instead of throwing.
        assertTrue(repository().getLicense(other, false).materialize().blockingGet().isOnError());
    }

    @Test
    public void theCheckoutRefusesAUserWhoIsNotSignedIn() {
        BookController screen = openBook(book("bk-104"));
        assertEquals("Buy", screen.actionButton.getText().toString());

        // No one is signed in, so the click only changes the status text: no order is recorded,
        // and the book keeps its purchasable state.
        screen.actionButton.performClick();
        idle();

        assertEquals("Sign in to buy books", screen.statusView.getText().toString());
        assertTrue(BooksArea.orderedProducts("guest@example.com").isEmpty());
        assertTrue(repository().getBookInfo(book("bk-104")).blockingGet() instanceof BookPurchaseState.ProductPurchaseState);
    }

    @Test
    public void withBooksOffTheNullRepositoryGivesEmptyLists() {
        // the app's books setting (AppConfig.config, from catalog_books_section)
        AppServices.getInstance().getSettings().config.enabled = false;
        BookRepository books = repository();
        assertTrue(books instanceof NullBooksRepository);

        PublicationsHubViewModel hub = hub();
        hub.loadCategories();
        idle();
        assertTrue(hub.booksRepository.getActiveBooks().isEmpty());

        SearchViewModel all = seeAll(ViewSource.booksFilter(null, null, 3));
        all.loadBooks(null);
        idle();
        assertTrue(titles(all.booksLiveData.getValue().getData().items).isEmpty());
        // With nothing loaded there is no next page, so the token stays null.
        assertEquals(null, all.nextPageToken);
    }

    @Test
    public void newReleasesAndJustAddedHoldOnlyTheirBooksNewestFirst() {
        // Seven titles, newest first, all returned on one page, since the token is null
        // afterwards.
        SearchViewModel releases = seeAll(ViewSource.booksFilter(null,
                new NewspaperFilter.Section(NewspaperFilter.Section.Type.NEWS_RELEASES, null, null, null, null), 1));
        releases.loadBooks(null);
        idle();
        // released within a year of the latest release
        assertEquals(Arrays.asList("The Distant Harbour", "The Hidden River", "The Last Garden", "The Copper Station",
                "The Open Island", "The Bright Shelf", "The Lost Map"), titles(releases.booksLiveData.getValue().getData().items));
        assertEquals(null, releases.nextPageToken);

        SearchViewModel added = seeAll(ViewSource.booksFilter(null,
                new NewspaperFilter.Section(NewspaperFilter.Section.Type.JUST_ADDED, null, null, null, null), 1));
        // Ten titles, newest addition first; a title such as "The Last Garden" may appear in both
        // sections.
        added.loadBooks(null);
        idle();
        // added within 30 days of the latest addition
        assertEquals(Arrays.asList("The Bright Season", "The Northern Bridge", "The Salt Station", "The Winter Tide",
                "The Open Island", "The Lost Map", "The Paper Shelf", "The Amber Bridge", "The Copper Island",
                "The Last Garden"), titles(added.booksLiveData.getValue().getData().items));
    }
}
