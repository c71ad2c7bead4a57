/*
 * Checks the app's start against its local database and the notification service. A row put in the
 * "services" table before the launcher activity starts is read back as a Service by a
 * ServiceRepository built from the container's providers. The start must also leave four
 * notification channels registered. The test relies on AppServices.getInstance() returning the
 * same services whose databaseHelper the repository reads later.
 */
package app;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.ServiceRepository;
import app.di.AppContainer;
import app.di.AppServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppServicesStartTest {

    @Test
    public void startBuildsTheServicesReadsTheServicesTableAndMakesTheChannels() throws Exception {
        AppServices services = AppServices.getInstance();
        assertNotNull(services);

        ContentValues row = new ContentValues();
        row.put("name", "dailynews");
        row.put("display_name", "Daily News");
        row.put("url", "http://127.0.0.1:1/services");
        row.put("activation_type", 1);
        row.put("user_name", "reader@example.com");
        // The row is inserted before launch so it is already in the table when the app starts; the
        // assertions below expect activation_type 1 to read back as RegisteredUser.
        services.databaseHelper.getDatabase().insert("services", null, row);
        StartApp.launch();
        // a repository built as the app's container builds it reads the stored row
        AppContainer container = (AppContainer) services.components;
        Service stored = new ServiceRepository(container.contextProvider.get(), services.databaseHelper,
                container.generalInfoProvider.get(), container.appConfigProvider.get(),
                container.subscriptionCacheProvider.get()).services.get("dailynews");
        assertNotNull(stored);
        assertEquals("Daily News", stored.displayName);
        assertEquals(Service.ActivationType.RegisteredUser, stored.activationType);

        NotificationManager manager = (NotificationManager) services.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly four channels are expected, and the breaking-news id checked next must be one of
        // them.
        assertEquals(4, manager.getNotificationChannels().size());
        assertTrue(manager.getNotificationChannel("com.evsanor.pressreader.android.channel_breaking_news") != null);
    }
}
