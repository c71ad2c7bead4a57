package app.library;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import app.StartApp;
import app.di.AppServices;
import app.navigation.ConductorActivity;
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
    private ConductorActivity activity;
    private Service service;
    private Map<String, CatalogItem> catalog;

    @Before
    public void start() throws Exception {
        LibraryTestSupport.startServer();
        LibraryTestSupport.freshStart();
        LibraryTestSupport.bindDownloadService();
        activity = (ConductorActivity) StartApp.launch();
        service = LibraryTestSupport.signIn();
        catalog = LibraryTestSupport.catalog(service);
    }

    @After
    public void stop() {
        LibraryTestSupport.stopServer();
    }

    @Test
    public void twoCoversAskForAutoDownloadThenDownloadWithProgressAndMyLibraryListsThem() throws Exception {
        CatalogItem dnews = catalog.get("dnews");
        CatalogItem mgazette = catalog.get("mgazette");
        ThumbnailView first = LibraryTestSupport.cover(activity, dnews);
        ThumbnailView second = LibraryTestSupport.cover(activity, mgazette);
        List<Integer> progress = Collections.synchronizedList(new ArrayList<Integer>());
        ((IssueItem) firstModel(first)).downloadItem().progress.subscribe(p -> progress.add(p.percent));

        LibraryTestSupport.tapCover(first);
        AlertDialog prompt = LibraryTestSupport.dialog();
        assertEquals(activity.getString(R.string.maybe_later), prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        LibraryTestSupport.click(prompt, DialogInterface.BUTTON_POSITIVE);
        MyLibraryItem firstItem = LibraryTestSupport.awaitDownloaded(dnews);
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
        assertEquals(10, entries(firstItem));
        assertEquals(2, entries(secondItem));
        assertTrue(firstItem.isFullyDownloaded() && secondItem.isFullyDownloaded());
        // the cover followed the download from its first page to the end
        LibraryTestSupport.waitFor(() -> progress.contains(100));
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));
        assertNotNull(AutoDownloads.findSubscription("dnews", service));
        assertNotNull(AutoDownloads.findSubscription("mgazette", service));

        AppServices.getInstance().pageController.openLibrary(activity.getRouter());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Daily News") && texts.contains("Morning Gazette"));
    }

    @Test
    public void aDownloadedIssueOpensInThePageReaderAndTurnsItsPages() throws Exception {
        CatalogItem dnews = catalog.get("dnews");
        MyLibraryItem item = LibraryTestSupport.download(LibraryTestSupport.cover(activity, dnews), dnews);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class, intent).setup().get();
        LibraryTestSupport.waitFor(() -> reader.renderView.getCurrentPage() != null);
        assertEquals(1, reader.renderView.getCurrentPage().number);
        BitmapDrawable page = (BitmapDrawable) reader.renderView.pageImage.getDrawable();
        assertEquals(60, page.getBitmap().getWidth());
        View view = reader.renderView;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() * 0.8f, 10, 0));
        assertEquals(2, reader.renderView.getCurrentPage().number);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, 10, 0));
        assertEquals(1, reader.renderView.getCurrentPage().number);
        assertNotNull(((BitmapDrawable) reader.renderView.pageImage.getDrawable()).getBitmap());

        // opened again from its cover, the downloaded issue goes straight to the reader
        LibraryTestSupport.tapCover(LibraryTestSupport.cover(activity, dnews));
        assertNull(LibraryTestSupport.dialog());
        assertEquals(item.issueId, shadowOf(activity).getNextStartedActivity().getStringExtra(DocumentReaderActivity.EXTRA_ISSUE_ID));
    }

    @Test
    public void deletingAnIssueInMyLibraryRemovesItsFilesAndItsEntry() throws Exception {
        CatalogItem dnews = catalog.get("dnews");
        CatalogItem mgazette = catalog.get("mgazette");
        MyLibraryItem deleted = LibraryTestSupport.download(LibraryTestSupport.cover(activity, dnews), dnews);
        MyLibraryItem kept = LibraryTestSupport.download(LibraryTestSupport.cover(activity, mgazette), mgazette);
        File folder = deleted.getLibraryDir(false);
        assertTrue(folder.exists());

        AppServices.getInstance().pageController.openLibrary(activity.getRouter());
        shadowOf(Looper.getMainLooper()).idle();
        MyLibraryThumbnailView cell = cellOf(activity.getWindow().getDecorView(), "Daily News");
        cell.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(LibraryTestSupport.item("dnews", dnews.issueDate));
        LibraryTestSupport.waitFor(() -> !folder.exists());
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
        LibraryTestSupport.setOnline(false);
        LibraryTestSupport.tapCover(cover);
        AlertDialog alert = LibraryTestSupport.dialog();
        assertNotNull(alert);
        assertEquals(activity.getString(R.string.offline_item_click_promt),
                ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
        LibraryTestSupport.click(alert, DialogInterface.BUTTON_POSITIVE);
        assertNull(LibraryTestSupport.item("dnews", dnews.issueDate));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static autodownload.ThumbnailModel firstModel(ThumbnailView view) throws Exception {
        java.lang.reflect.Field field = ThumbnailView.class.getDeclaredField("model");
        field.setAccessible(true);
        return (autodownload.ThumbnailModel) field.get(view);
    }

    private static int entries(MyLibraryItem item) throws Exception {
        try (ZipFile zip = new ZipFile(item.getPagesDir())) {
            return zip.size();
        }
    }

    private static MyLibraryThumbnailView cellOf(View view, String title) {
        if (view instanceof MyLibraryThumbnailView && StartApp.texts(view).contains(title)) {
            return (MyLibraryThumbnailView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MyLibraryThumbnailView found = cellOf(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
