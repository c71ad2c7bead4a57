package app;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppServicesStartTest {

    @Test
    public void startBuildsTheServicesReadsTheServicesTableAndMakesTheChannels() throws Exception {
        StartApp.launch();
        AppServices services = AppServices.getInstance();
        assertNotNull(services);

        ContentValues row = new ContentValues();
        row.put("name", "dailynews");
        row.put("display_name", "Daily News");
        row.put("url", "http://127.0.0.1:1/services");
        row.put("activation_type", 1);
        row.put("user_name", "reader@example.com");
        services.databaseHelper.getDatabase().insert("services", null, row);
        // the repository reads the table when the app first asks for it
        Service stored = services.getServiceRepository().services.get("dailynews");
        assertNotNull(stored);
        assertEquals("Daily News", stored.displayName);
        assertEquals(Service.ActivationType.RegisteredUser, stored.activationType);

        NotificationManager manager = (NotificationManager) services.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(4, manager.getNotificationChannels().size());
        assertTrue(manager.getNotificationChannel("com.evsanor.pressreader.android.channel_breaking_news") != null);
    }
}
