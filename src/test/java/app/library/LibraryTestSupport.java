package app.library;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import autodownload.IssueItem;
import subscriptions.SubscriptionBag;

import app.StartApp;
import app.di.AppServices;
import server.ServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the library's tests share: the stand-in started and the host setting pointed at it, the
 * app's download service bound for real through Robolectric's service shadows, a reader signed in
 * to the stand-in's "dailynews" service (as sign-in leaves it: its row stored and the session on
 * it), and waits for the app's background work.
 */
public final class LibraryTestSupport {
    private LibraryTestSupport() {
    }

    /**
     * The app as a new process starts it: Robolectric gives each test a new Application but keeps
     * the static state of the one before (the app's services among it), so the services are built
     * anew from this test's Application.
     */
    static void freshStart() {
        // Clearing these statics makes the getInstance calls build new objects from this test's
        // Application. Storage listeners of the previous Application would otherwise still be
        // called.
        AppServices.instance = null;
        app.core.VersionChecker.instance = null;
        app.core.StorageUtils.listeners.clear();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Starts the stand-in and points the app at it. */
    static void startServer() throws Exception {
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        // The server path is stored under the "Productive" mode, and that mode is made the current
        // one.
        ServiceEndpoints.serverPaths.put("Productive", RuntimeEnvironment.getApplication().getString(R.string.server_path));
        ServiceEndpoints.serverMode = "Productive";
    }

    static void stopServer() {
        ServiceStandIn.stop();
        ServiceEndpoints.setHost(null);
    }

    /**
     * Makes a bind to the app's DownloadService reach a real instance of it, created as Android
     * would create it.
     */
    public static DownloadService bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created through Robolectric, so onCreate runs as on a device. Its binder
        // is registered for the component, so the app's bindService gets this instance.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Intent intent = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(intent));
        return service;
    }

    /** The reader of data.json, signed in to "dailynews" (subscribed to dnews). */
    static Service signIn() {
        AppServices services = AppServices.getInstance();
        Service service = new Service();
        service.id = 1;
        service.name = "dailynews";
        service.displayName = "Daily News";
        service.userName = "reader@example.com";
        service.activationNumber = "A-1001";
        service.activationType = Service.ActivationType.RegisteredUser;
        ContentValues row = new ContentValues();
        row.put("id", service.id);
        row.put("name", service.name);
        row.put("display_name", service.displayName);
        row.put("user_name", service.userName);
        row.put("activation_number", service.activationNumber);
        row.put("activation_type", 1);
        // Replacing on conflict lets sign-in run twice in a test without failing on the same id.
        services.databaseHelper.getDatabase().insertWithOnConflict("services", null, row, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        services.getServiceRepository().services.put(service.name, service);
        // as sign-in does: the session takes the service, and the reachability check runs again
        bus.EventBus.instance.post(new events.LoginEvent(service));
        services.getAppSession().activeService = service;
        return service;
    }

    /** The latest issues of the stand-in's featured titles, as the catalog gives them. */
    static java.util.Map<String, CatalogItem> catalog(Service service) throws Exception {
        java.util.Map<String, CatalogItem> items = new java.util.LinkedHashMap<>();
        // Up to 10 featured titles. The LinkedHashMap keeps the catalog's order keyed by cid; a
        // repeated cid keeps its first position but takes the later item.
        for (FeaturedContentRecommendedResponse.Item featured : api.CatalogApi.featured(service, 10).blockingGet().items) {
            CatalogItem item = new CatalogItem(service.id, featured.cid, featured.title);
            item.serviceName = service.name;
            // The latest issue date must be yyyy-MM-dd; any other form throws ParseException.
            item.issueDate = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(featured.latestIssueDate);
            items.put(item.cid, item);
        }
        return items;
    }

    /**
     * A cover of a catalog issue as the lists of covers show one: a ThumbnailView bound to the
     * issue's IssueItem (downloadable, offering auto-download), on the activity's screen.
     */
    static ThumbnailView cover(Activity activity, CatalogItem issue) {
        ThumbnailView view = new ThumbnailView(activity, null);
        ((ViewGroup) activity.findViewById(R.id.controller_container)).addView(view, new FrameLayout.LayoutParams(200, 300));
        view.bind(new IssueItem(issue, new SubscriptionBag(), issue.cid, 200, 300, true, true, false, null));
        return view;
    }

    /** Taps the cover's panel, which opens the issue directly (or asks first). */
    static void tapCover(ThumbnailView cover) {
        cover.findViewById(R.id.control_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on the screen now, or null. */
    static AlertDialog dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an appcompat AlertDialog that is still showing counts; a dismissed one gives null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the library holds the issue, downloaded. */
    static MyLibraryItem awaitDownloaded(CatalogItem issue) throws Exception {
        waitFor(() -> {
            MyLibraryItem item = item(issue.cid, issue.issueDate);
            return item != null && item.isCompleted();
        });
        return item(issue.cid, issue.issueDate);
    }

    /** Taps the cover, answers the auto-download prompt (when it comes) and waits for the download. */
    static MyLibraryItem download(ThumbnailView cover, CatalogItem issue) throws Exception {
        tapCover(cover);
        AlertDialog prompt = dialog();
        // The auto-download prompt does not always come; without it the tap starts the download
        // directly.
        if (prompt != null) {
            click(prompt, DialogInterface.BUTTON_POSITIVE);
        }
        return awaitDownloaded(issue);
    }

    /** The device's network: connected, or not. */
    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Runs the main looper's due work until the condition holds (within 20 s of background work). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock time is used because the background threads run for real. The main looper is
        // idled each round so work they post back gets done, and the short sleep leaves those
        // threads time to run.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Opens the library tab, then the full list of downloads behind its Downloaded section's header. */
    static app.home.MyLibraryFragment openDownloads(app.navigation.ConductorActivity activity) {
        AppServices.getInstance().pageController.openLibrary(activity.getRouter());
        shadowOf(Looper.getMainLooper()).idle();
        ((app.home.HomeController) top(activity.getRouter()))
                .onTrackedItemAction(listitems.SectionHeaderBlock.SectionType.DOWNLOADED, activity.getWindow().getDecorView(), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return (app.home.MyLibraryFragment) top(activity.getRouter());
    }

    static com.bluelinelabs.conductor.Controller top(com.bluelinelabs.conductor.Router router) {
        // Throws when the backstack is empty.
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    /** Taps My Library's menu button and the popup's option at position. */
    static void tapMenuOption(Activity activity, int position) {
        android.view.View button = activity.findViewById(R.id.menu);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click listener is the menu itself; the cast reaches its popup.
        menus.MenuClickListener menu = (menus.MenuClickListener) shadowOf(button).getOnClickListener();
        org.junit.Assert.assertTrue(menu.popup.isShowing());
        ((ViewGroup) menu.popup.getContentView()).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertFalse("the popup closes", menu.popup.isShowing());
    }

    /** "Delete old issues" of My Library's menu: the dialog of the periods. */
    static AlertDialog openPeriods(Activity activity) {
        // Position 1 of My Library's menu is "Delete old issues".
        tapMenuOption(activity, 1);
        AlertDialog dialog = dialog();
        org.junit.Assert.assertNotNull(dialog);
        return dialog;
    }

    static void choose(AlertDialog dialog, int position) {
        android.widget.ListView list = dialog.getListView();
        // The row view is built from the adapter and passed with the position as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertFalse(dialog.isShowing());
    }

    /**
     * Gives null while the library does not hold the issue; awaitDownloaded relies on that.
     */
    static MyLibraryItem item(String cid, java.util.Date date) {
        return AppServices.getInstance().getMyLibrary().findItem(cid, date);
    }

    static Activity launch() throws Exception {
        return StartApp.launch();
    }
}
