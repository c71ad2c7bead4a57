/*
 * Drives My Library and downloads end to end under Robolectric with native graphics. Before each
 * test, start() starts the server, rebuilds the app services, registers the real DownloadService
 * for binding, launches the activity, signs in and reads the catalog, in that order, and fills the
 * activity, service and catalog fields the tests share. Each test then works covers, dialogs, the
 * reader and Listen through LibraryTestSupport's helpers. Downloads and loading finish in the
 * background, so tests poll with waitFor, which idles the main looper between checks.
 */
package app.library;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.publications.view.PublicationListItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import app.StartApp;
import app.di.AppServices;
import app.navigation.ConductorActivity;
import app.radio.RadioViewController;
import autodownload.DownloadModel;
import autodownload.IssueItem;
import downloads.AutoDownloads;
import uc.LibraryStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Library and downloads, from the start: covers of catalog issues download through the app's
 * download service from the stand-in, My Library lists them, the page reader shows them, and a
 * deleted one leaves the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyLibraryDownloadTest {
    /**
     * Set anew by start() for each test; StartApp.launch returns a plain Activity, so it is cast
     * to reach the router and the dialog router.
     */
    private ConductorActivity activity;
    private Service service;
    /**
     * Latest issues keyed by cid, in the order the catalog lists them; a cid the catalog lacks
     * gives null and the test fails at its first use.
     */
    private Map<String, CatalogItem> catalog;

    @Before
    public void start() throws Exception {
        LibraryTestSupport.startServer();
        LibraryTestSupport.freshStart();
        // The binder is registered with the Application's shadow before launch, so a bind the app
        // makes during or after launch reaches this instance.
        LibraryTestSupport.bindDownloadService();
        activity = (ConductorActivity) StartApp.launch();
        service = LibraryTestSupport.signIn();
        // Uses the service just signed in, whose id and name each CatalogItem carries.
        catalog = LibraryTestSupport.catalog(service);
    }

    @After
    public void stop() {
        // The host setting is static and outlives the test, so it is cleared along with stopping
        // the server.
        LibraryTestSupport.stopServer();
    }

    @Test
    public void twoCoversAskForAutoDownloadThenDownloadWithProgressAndMyLibraryListsThem() throws Exception {
        CatalogItem dnews = catalog.get("dnews");
        CatalogItem mgazette = catalog.get("mgazette");
        ThumbnailView first = LibraryTestSupport.cover(activity, dnews);
        ThumbnailView second = LibraryTestSupport.cover(activity, mgazette);
        // Synchronized, because items are added by the progress subscription while waitFor and the
        // stream below read the list from the test thread. Subscribing before the tap records
        // progress from the first page.
        List<Integer> progress = Collections.synchronizedList(new ArrayList<Integer>());
        ((IssueItem) firstModel(first)).downloadItem().progress.subscribe(p -> progress.add(p.percent));

        LibraryTestSupport.tapCover(first);
        AlertDialog prompt = LibraryTestSupport.dialog();
        // On the prompt's first showing the neutral button offers "maybe later"; the positive
        // button accepts auto-download and starts the download.
        assertEquals(activity.getString(R.string.maybe_later), prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        LibraryTestSupport.click(prompt, DialogInterface.BUTTON_POSITIVE);
        MyLibraryItem firstItem = LibraryTestSupport.awaitDownloaded(dnews);
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be checked only once; a finished download opens the page reader with the
        // item's issue id.
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(firstItem.issueId, reader.getStringExtra(DocumentReaderActivity.EXTRA_ISSUE_ID));

        // the prompt's second showing is its last: it offers "don't show again"
        LibraryTestSupport.tapCover(second);
        prompt = LibraryTestSupport.dialog();
        assertEquals(activity.getString(R.string.dont_show_this_again), prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        LibraryTestSupport.click(prompt, DialogInterface.BUTTON_POSITIVE);
        MyLibraryItem secondItem = LibraryTestSupport.awaitDownloaded(mgazette);

        // every page of each issue came from the stand-in into the item's pages
        assertEquals("dnews202403050000000001", firstItem.issueId);
        // entries() counts the entries of each item's pages archive, one per page, so the two
        // issues are checked against different counts.
        assertEquals(10, entries(firstItem));
        assertEquals(2, entries(secondItem));
        assertTrue(firstItem.isFullyDownloaded() && secondItem.isFullyDownloaded());
        // the cover followed the download from its first page to the end
        LibraryTestSupport.waitFor(() -> progress.contains(100));
        // A value strictly between 0 and 100 shows the cover saw intermediate progress and not
        // only the end; the whole list is the failure message.
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));
        // Accepting the prompt subscribed both titles to auto-download for this service.
        assertNotNull(AutoDownloads.findSubscription("dnews", service));
        assertNotNull(AutoDownloads.findSubscription("mgazette", service));

        AppServices.getInstance().pageController.openLibrary(activity.getRouter());
        // Idling lets the library controller lay out its views before their texts are collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Daily News") && texts.contains("Morning Gazette"));
    }

    @Test
    public void aDownloadedIssueOpensInThePageReaderAndTurnsItsPages() throws Exception {
        CatalogItem dnews = catalog.get("dnews");
        MyLibraryItem item = LibraryTestSupport.download(LibraryTestSupport.cover(activity, dnews), dnews);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup() takes the reader activity through create, start and resume with the intent the
        // download started.
        DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class, intent).setup().get();
        LibraryTestSupport.waitFor(() -> reader.renderView.getCurrentPage() != null);
        assertEquals(1, reader.renderView.getCurrentPage().number);
        BitmapDrawable page = (BitmapDrawable) reader.renderView.pageImage.getDrawable();
        assertEquals(60, page.getBitmap().getWidth());
        View view = reader.renderView;
        // A tap-up at 80% of the width turns forward, so page 1 becomes 2; one at 10% turns back
        // to 1. Only ACTION_UP is sent, at y 10.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() * 0.8f, 10, 0));
        assertEquals(2, reader.renderView.getCurrentPage().number);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, 10, 0));
        assertEquals(1, reader.renderView.getCurrentPage().number);
        assertNotNull(((BitmapDrawable) reader.renderView.pageImage.getDrawable()).getBitmap());

        // opened again from its cover, the downloaded issue goes straight to the reader
        LibraryTestSupport.tapCover(LibraryTestSupport.cover(activity, dnews));
        // No prompt this time, since the library already holds the issue completed.
        assertNull(LibraryTestSupport.dialog());
        assertEquals(item.issueId, shadowOf(activity).getNextStartedActivity().getStringExtra(DocumentReaderActivity.EXTRA_ISSUE_ID));
    }

    @Test
    public void deletingAnIssueInMyLibraryRemovesItsFilesAndItsEntry() throws Exception {
        CatalogItem dnews = catalog.get("dnews");
        CatalogItem mgazette = catalog.get("mgazette");
        // Two issues are downloaded so that deleting one can be checked against the other, which
        // must keep its files and store rows.
        MyLibraryItem deleted = LibraryTestSupport.download(LibraryTestSupport.cover(activity, dnews), dnews);
        MyLibraryItem kept = LibraryTestSupport.download(LibraryTestSupport.cover(activity, mgazette), mgazette);
        // Taken before deleting, because the item can no longer be found afterwards.
        File folder = deleted.getLibraryDir(false);
        assertTrue(folder.exists());

        AppServices.getInstance().pageController.openLibrary(activity.getRouter());
        shadowOf(Looper.getMainLooper()).idle();
        MyLibraryThumbnailView cell = viewOf(activity.getWindow().getDecorView(), MyLibraryThumbnailView.class, "Daily News");
        // The long click selects the cell; the delete action then acts on that selection.
        cell.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(LibraryTestSupport.item("dnews", dnews.issueDate));
        // Polled, because the folder may still exist after the library entry has gone.
        LibraryTestSupport.waitFor(() -> !folder.exists());
        // LibraryStore is queried by issue id: the deleted issue has no rows left, the kept one
        // still has some.
        assertTrue(LibraryStore.findByIssue(deleted.issueId).isEmpty());
        assertFalse(LibraryStore.findByIssue(kept.issueId).isEmpty());
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.contains("Daily News"));
        assertTrue(texts.contains("Morning Gazette"));
        assertTrue(kept.getLibraryDir(false).exists());
    }

    @Test
    public void offlineACoverOfAnIssueNotDownloadedShowsTheAlertAndDownloadsNothing() throws Exception {
        CatalogItem dnews = catalog.get("dnews");
        ThumbnailView cover = LibraryTestSupport.cover(activity, dnews);
        // Going offline after the cover is bound but before the tap; setOnline broadcasts the
        // connectivity change and idles so the app sees it.
        LibraryTestSupport.setOnline(false);
        LibraryTestSupport.tapCover(cover);
        AlertDialog alert = LibraryTestSupport.dialog();
        assertNotNull(alert);
        assertEquals(activity.getString(R.string.offline_item_click_promt),
                ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
        LibraryTestSupport.click(alert, DialogInterface.BUTTON_POSITIVE);
        // Confirming the offline alert neither adds a library item nor starts the reader.
        assertNull(LibraryTestSupport.item("dnews", dnews.issueDate));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static autodownload.ThumbnailModel firstModel(ThumbnailView view) throws Exception {
        // The cover's model is a private field, read by reflection; renaming or retyping that
        // field makes this throw.
        java.lang.reflect.Field field = ThumbnailView.class.getDeclaredField("model");
        field.setAccessible(true);
        return (autodownload.ThumbnailModel) field.get(view);
    }

    private static int entries(MyLibraryItem item) throws Exception {
        // The pages directory is opened as a zip archive; try-with-resources closes it even if
        // size() throws.
        try (ZipFile zip = new ZipFile(item.getPagesDir())) {
            return zip.size();
        }
    }

    /** The view of the type on the screen that shows the text, or null. */
    private static <T extends View> T viewOf(View view, Class<T> type, String text) {
        // A view is checked before its children, so an enclosing view of the type that shows the
        // text is returned ahead of a nested one; the search is depth first.
        if (type.isInstance(view) && StartApp.texts(view).contains(text)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = viewOf(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * From a title's details, as its issue cell (PublicationListItemView of the issue's IssueItem)
     * is tapped: the auto-download prompt, the download through the download service, and the page
     * reader at the issue's first page.
     */
    @Test
    public void issuesTappedInTheirTitlesDetailsDownloadAndOpenAndOldOnesAreDeleted() throws Exception {
        // Each call waits for its own download and reader before the next issue is opened.
        openFromDetails(catalog.get("dnews"));
        openFromDetails(catalog.get("mgazette"));

        // My Library holds the two issues, by title and date, and nothing more
        assertEquals(2, AppServices.getInstance().getMyLibrary().getItems().size());
        LibraryTestSupport.openDownloads(activity);
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Daily News", "Mar 5, 2024", "Morning Gazette", "Mar 3, 2024")));
        // both are older than a month: "Delete old issues" leaves none
        LibraryTestSupport.choose(LibraryTestSupport.openPeriods(activity), 3);
        assertTrue(AppServices.getInstance().getMyLibrary().getItems().isEmpty());
    }

    private void openFromDetails(CatalogItem issue) throws Exception {
        AppServices.getInstance().getAccount().openPublication(activity.getRouter(), issue.cid);
        // MEDIUM format in the default locale, the same text the issue cell shows, for example
        // "Mar 5, 2024".
        String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(issue.issueDate);
        View decor = activity.getWindow().getDecorView();
        // The title's details load in the background, so the cell is polled for before it is
        // tapped.
        LibraryTestSupport.waitFor(() -> viewOf(decor, PublicationListItemView.class, date) != null);
        viewOf(decor, PublicationListItemView.class, date).findViewById(R.id.title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = LibraryTestSupport.dialog();
        assertNotNull("IssueItem asks for auto-download", prompt);
        LibraryTestSupport.click(prompt, DialogInterface.BUTTON_POSITIVE);
        MyLibraryItem item = LibraryTestSupport.awaitDownloaded(issue);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(item.issueId, intent.getStringExtra(DocumentReaderActivity.EXTRA_ISSUE_ID));
        DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class, intent).setup().get();
        LibraryTestSupport.waitFor(() -> reader.renderView.getCurrentPage() != null);
        assertEquals(1, reader.renderView.getCurrentPage().number);
        assertNotNull(((BitmapDrawable) reader.renderView.pageImage.getDrawable()).getBitmap());
    }

    /**
     * My Library's full list of downloads (behind the Downloaded section's header) shows each
     * issue as a MyLibraryListItemView row, whose listen button opens Listen on that issue.
     */
    @Test
    public void theListenButtonOfEachDownloadedRowReadsThatIssue() throws Exception {
        CatalogItem latest = catalog.get("dnews");
        // Same cid as the latest issue but dated a day earlier, built by hand because the catalog
        // lists only each title's latest issue.
        CatalogItem earlier = new CatalogItem(service.id, "dnews", latest.title);
        earlier.serviceName = service.name;
        earlier.issueDate = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).parse("20240304");
        LibraryTestSupport.download(LibraryTestSupport.cover(activity, latest), latest);
        // Both issues of dnews are downloaded so the list shows two rows of the same title, told
        // apart by date.
        LibraryTestSupport.download(LibraryTestSupport.cover(activity, earlier), earlier);
        LibraryTestSupport.openDownloads(activity);

        // Listen opens on the first of the issue's articles; the speech engine's start reads it
        RadioViewController screen = listen("Mar 5, 2024");
        assertEquals("1 / 3", position(screen));
        assertTrue(StartApp.texts(screen.getView()).contains("City council backs new tram line"));
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The speech engine's init is fired by hand with SUCCESS; reading starts only then, so
        // exactly one text is spoken.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(1, speech.getSpokenTextList().size());
        assertTrue(speech.getLastSpokenText().startsWith("City council backs new tram line"));
        // pause stops the speech engine; next moves on
        screen.getView().findViewById(R.id.playback_control_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(speech.isStopped());
        screen.getView().findViewById(R.id.playback_control_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", position(screen));
        // Popping Listen brings the downloads list back, so the other row can be found and tapped.
        screen.getRouter().popController(screen);
        shadowOf(Looper.getMainLooper()).idle();

        // the other row's button reads its own issue
        RadioViewController other = listen("Mar 4, 2024");
        // The second screen holds the earlier issue's own articles, not those of the first.
        assertEquals(2, other.viewModel.articles.getValue().size());
        assertEquals("Snow closes the mountain pass", other.viewModel.articles.getValue().get(0).title);
    }

    /** Taps the listen button of the row of the issue of that date: the Listen screen, once it has the issue's articles. */
    private RadioViewController listen(String date) throws Exception {
        MyLibraryListItemView row = viewOf(activity.getWindow().getDecorView(), MyLibraryListItemView.class, date);
        View button = row.findViewById(R.id.item_listen);
        assertTrue(button.getVisibility() == View.VISIBLE && button.isEnabled());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Listen is taken from the dialog router when the activity has one, and from the main
        // router otherwise.
        RadioViewController screen = (RadioViewController) LibraryTestSupport.top(activity.getDialogRouter() != null ? activity.getDialogRouter() : activity.getRouter());
        // The articles load after the screen opens; an empty list means the issue's articles have
        // not arrived yet.
        LibraryTestSupport.waitFor(() -> !screen.viewModel.articles.getValue().isEmpty());
        return screen;
    }

    private static String position(RadioViewController screen) {
        // The toolbar shows the current article and the count, for example "1 / 3" for the first
        // of three.
        return ((android.widget.TextView) screen.getView().findViewById(R.id.radio_toolbar_current_position)).getText().toString();
    }
}
