package app.library;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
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
import menus.MenuClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        recent.publishTime = System.currentTimeMillis() - 3 * 86400000L;
        File oldFolder = old.getLibraryDir(false);

        // the Downloaded section's header of the library tab opens the full list
        AppServices.getInstance().pageController.openLibrary(activity.getRouter());
        shadowOf(Looper.getMainLooper()).idle();
        ((app.home.HomeController) activity.getRouter().getBackstack().get(activity.getRouter().getBackstackSize() - 1).controller())
                .onTrackedItemAction(listitems.SectionHeaderBlock.SectionType.DOWNLOADED, activity.getWindow().getDecorView(), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        MyLibraryFragment library = (MyLibraryFragment) activity.getRouter().getBackstack()
                .get(activity.getRouter().getBackstackSize() - 1).controller();

        tapOption(0);
        assertTrue(library.getViewModel().isSelectionMode());
        library.getViewModel().setSelectionMode(false);

        // a locked issue stays, however old
        old.locked = true;
        AlertDialog periods = openPeriods();
        assertEquals(0, periods.getListView().getCheckedItemPosition());
        choose(periods, 2);
        assertEquals(7, AppServices.getInstance().getNetworkManager().getCurrentValue());
        assertNotNull(LibraryTestSupport.item("dnews", dnews.issueDate));

        old.locked = false;
        periods = openPeriods();
        assertEquals("the kept period is checked", 2, periods.getListView().getCheckedItemPosition());
        choose(periods, 2);
        assertNull(LibraryTestSupport.item("dnews", dnews.issueDate));
        assertNotNull(LibraryTestSupport.item("mgazette", mgazette.issueDate));
        LibraryTestSupport.waitFor(() -> !oldFolder.exists());
        assertTrue(recent.getLibraryDir(false).exists());
        java.util.List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.contains("Daily News")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Morning Gazette")));
    }

    /** Taps My Library's menu button and the popup's option at position. */
    private void tapOption(int position) {
        View button = activity.findViewById(R.id.menu);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MenuClickListener menu = (MenuClickListener) shadowOf(button).getOnClickListener();
        assertTrue(menu.popup.isShowing());
        ((ViewGroup) menu.popup.getContentView()).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the popup closes", menu.popup.isShowing());
    }

    private AlertDialog openPeriods() {
        tapOption(1);
        AlertDialog dialog = LibraryTestSupport.dialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static void choose(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
