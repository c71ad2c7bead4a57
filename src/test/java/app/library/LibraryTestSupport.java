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
final class LibraryTestSupport {
    private LibraryTestSupport() {
    }

    /** Starts the stand-in and points the app at it. */
    static void startServer() throws Exception {
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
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
    static DownloadService bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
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
        services.databaseHelper.getDatabase().insertWithOnConflict("services", null, row, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        services.getServiceRepository().services.put(service.name, service);
        services.getAppSession().activeService = service;
        return service;
    }

    /** Runs the main looper's due work until the condition holds (within 20 s of background work). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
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

    static MyLibraryItem item(String cid, java.util.Date date) {
        return AppServices.getInstance().getMyLibrary().findItem(cid, date);
    }

    static Activity launch() throws Exception {
        return StartApp.launch();
    }
}
