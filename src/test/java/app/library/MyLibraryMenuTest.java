/*
 * Drives My Library's menu end to end against the local server. start() resets state, starts the
 * server, binds the download service, launches the app, signs in and loads the catalog keyed by
 * id, and stop() shuts the server down. The single test downloads two issues and checks that menu
 * option 0 turns on selection mode. It then picks the third cleanup period twice, first with the
 * older issue locked and then unlocked. Each step rests on the one before: the period chosen first
 * must be the one checked when the dialog opens again.
 */
package app.library;


import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Map;

import app.StartApp;
import app.di.AppServices;
import app.home.MyLibraryFragment;
import app.navigation.ConductorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My Library's menu (MenuActionListener), from the start: "Select" starts selection mode; "Delete
 * old issues" asks for a period, keeps it, and deletes the downloaded issues older than it except
 * the locked ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyLibraryMenuTest {
    private ConductorActivity activity;
    private Map<String, CatalogItem> catalog;

    /**
     * Runs before each test, so every test starts from a fresh state with the server up; the
     * catalog is read through the service that signIn returns.
     */
    @Before
    public void start() throws Exception {
        LibraryTestSupport.startServer();
        LibraryTestSupport.freshStart();
        LibraryTestSupport.bindDownloadService();
        activity = (ConductorActivity) StartApp.launch();
        Service service = LibraryTestSupport.signIn();
        catalog = LibraryTestSupport.catalog(service);
    }

    @After
    public void stop() {
        LibraryTestSupport.stopServer();
    }

    @Test
    public void selectStartsSelectionModeAndTheCleanupPeriodDeletesOldUnlockedIssues() throws Exception {
        CatalogItem dnews = catalog.get("dnews");
        CatalogItem mgazette = catalog.get("mgazette");
        MyLibraryItem old = LibraryTestSupport.download(LibraryTestSupport.cover(activity, dnews), dnews);
        MyLibraryItem recent = LibraryTestSupport.download(LibraryTestSupport.cover(activity, mgazette), mgazette);
        // A day is 86,400,000 ms, so this dates the second issue three days back; three is fewer
        // than the 7 asserted below for the chosen period, which keeps it out of the cleanup.
        recent.publishTime = System.currentTimeMillis() - 3 * 86400000L;
        // The folder is taken while the item still exists, so that its removal can be polled after
        // the cleanup.
        File oldFolder = old.getLibraryDir(false);

        MyLibraryFragment library = LibraryTestSupport.openDownloads(activity);

        // Option 0 is Select; selection mode is switched off again so the later menu steps start
        // from the normal list.
        LibraryTestSupport.tapMenuOption(activity, 0);
        assertTrue(library.getViewModel().isSelectionMode());
        library.getViewModel().setSelectionMode(false);

        // a locked issue stays, however old
        old.locked = true;
        AlertDialog periods = LibraryTestSupport.openPeriods(activity);
        // With no period kept yet, the dialog checks its first entry.
        assertEquals(0, periods.getListView().getCheckedItemPosition());
        LibraryTestSupport.choose(periods, 2);
        // Choosing entry 2 stores the value 7, which the next opening of the dialog must show as
        // checked.
        assertEquals(7, AppServices.getInstance().getNetworkManager().getCurrentValue());
        // The cleanup has run, yet the locked issue is still in the library.
        assertNotNull(LibraryTestSupport.item("dnews", dnews.issueDate));

        old.locked = false;
        periods = LibraryTestSupport.openPeriods(activity);
        assertEquals("the kept period is checked", 2, periods.getListView().getCheckedItemPosition());
        // Choosing the same period again runs the cleanup a second time, now with nothing locked.
        LibraryTestSupport.choose(periods, 2);
        assertNull(LibraryTestSupport.item("dnews", dnews.issueDate));
        assertNotNull(LibraryTestSupport.item("mgazette", mgazette.issueDate));
        // The item is already gone from the library, but the folder's removal is awaited rather
        // than checked once.
        LibraryTestSupport.waitFor(() -> !oldFolder.exists());
        assertTrue(recent.getLibraryDir(false).exists());
        // Last, the window's visible texts show that only the recent title is still listed.
        java.util.List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.contains("Daily News")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Morning Gazette")));
    }
}
