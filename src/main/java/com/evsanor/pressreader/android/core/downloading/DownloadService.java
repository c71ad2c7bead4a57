package com.evsanor.pressreader.android.core.downloading;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.List;

import app.core.NetworkUtils;
import app.core.StorageUtils;
import app.di.AppServices;
import app.dispatch2.ActionDispatcher;
import app.download.DownloadManager;
import app.download.ServiceStartAction;
import io.reactivex.disposables.Disposable;

/**
 * The app's download service. Clients bind to it and talk over a Messenger: message 1 registers
 * the client's reply messenger, 3 resumes the download of a library item (arg1 is its item id), 4
 * pauses it. The service runs the downloads through its download manager, follows each item's
 * progress, notifies the user, and sends each client message 5 (arg1 the item id, arg2 the
 * progress) whenever an item's progress changes.
 */
public class DownloadService extends Service {
    public static final int MSG_REGISTER = 1;
    public static final int MSG_RESUME = 3;
    public static final int MSG_PAUSE = 4;
    public static final int MSG_PROGRESS = 5;

    public final List<Messenger> clients = new ArrayList<>();
    public final Messenger messenger = new Messenger(new IncomingHandler(this));
    public final DownloadManager downloadManager = new DownloadManager();
    public NotificationHelper notificationHelper;
    public StorageUtils.StorageListener storageListener;
    public Disposable connectivity;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new NotificationHelper(this);
        storageListener = StorageUtils.addListener(new ServiceStartAction(this));
        if (NetworkUtils.connectivitySubject != null) {
            connectivity = NetworkUtils.observeConnectivity(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean connected) {
                    onConnectivityChanged(connected != null && connected);
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        if (storageListener != null) {
            StorageUtils.removeListener(storageListener);
        }
        if (connectivity != null) {
            connectivity.dispose();
        }
        for (MyLibraryItem item : libraryItems()) {
            if (item.countListener instanceof ActionDispatcher
                    && ((ActionDispatcher) item.countListener).owner == this) {
                item.clearCountListener();
            }
        }
        super.onDestroy();
    }

    public void register(Messenger client) {
        if (client == null) {
            return;
        }
        synchronized (clients) {
            if (!clients.contains(client)) {
                clients.add(client);
            }
        }
    }

    /** Starts (or continues) the download of the library item with this id. */
    public void resume(long itemId) {
        MyLibraryItem item = findItem(itemId);
        if (item == null) {
            return;
        }
        item.isPaused = false;
        startDownload(item);
    }

    /** Stops the download of the library item with this id; resume continues it. */
    public void pause(long itemId) {
        MyLibraryItem item = findItem(itemId);
        if (item == null) {
            return;
        }
        item.isPaused = true;
        downloadManager.cancelById(item.itemId);
        notificationHelper.update(getBaseContext());
    }

    /**
     * A storage or network change: with a connection, the downloads that are neither paused nor
     * finished run again.
     */
    public void onConnectivityChanged(boolean connected) {
        if (!connected) {
            notificationHelper.update(getBaseContext());
            return;
        }
        for (MyLibraryItem item : libraryItems()) {
            if (item.countListener instanceof ActionDispatcher && !item.isPaused && !item.isFullyDownloaded()) {
                startDownload(item);
            }
        }
    }

    public void startDownload(MyLibraryItem item) {
        item.setCountListener(new ActionDispatcher(this, item));
        notificationHelper.active.add(item);
        downloadManager.addDownload(item);
        notificationHelper.update(getBaseContext());
    }

    public MyLibraryItem findItem(long itemId) {
        for (MyLibraryItem item : libraryItems()) {
            // Clients send the id narrowed to int, so both forms are accepted.
            if (item.itemId == itemId || (int) item.itemId == itemId) {
                return item;
            }
        }
        return null;
    }

    public List<MyLibraryItem> libraryItems() {
        AppServices services = AppServices.getInstance();
        MyLibrary library = services != null ? services.getMyLibrary() : null;
        return library != null ? library.getItems() : new ArrayList<MyLibraryItem>();
    }

    /** Handles the clients' messages on the main thread. */
    public static final class IncomingHandler extends Handler {
        public final DownloadService service;

        public IncomingHandler(DownloadService service) {
            super(Looper.getMainLooper());
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER:
                    service.register(msg.replyTo);
                    return;
                case MSG_RESUME:
                    service.resume(msg.arg1);
                    return;
                case MSG_PAUSE:
                    service.pause(msg.arg1);
                    return;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * The download notifications: one that counts the running downloads, and one for each issue
     * that has finished.
     */
    public static final class NotificationHelper {
        public static final String CHANNEL_ID = "downloads";
        public static final int PROGRESS_ID = 1001;

        public final List<MyLibraryItem> active = new ArrayList<>();

        public NotificationHelper(Context context) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads",
                            NotificationManager.IMPORTANCE_LOW));
                }
            }
        }

        /** Shows how many downloads run, or removes the notification when none does. */
        public void update(Context context) {
            int running = 0;
            for (MyLibraryItem item : new ArrayList<>(active)) {
                if (item.isFullyDownloaded() || item.isPaused) {
                    active.remove(item);
                } else {
                    running++;
                }
            }
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            if (running == 0) {
                manager.cancel(PROGRESS_ID);
                return;
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(running == 1 ? "Downloading 1 issue" : "Downloading " + running + " issues")
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
            try {
                manager.notify(PROGRESS_ID, builder.build());
            } catch (SecurityException ignored) {
                // Notifications are not permitted; the download goes on without them.
            }
        }

        /** Tells the user that an issue has finished downloading. */
        public void notifyItem(Context context, MyLibraryItem item) {
            active.remove(item);
            String title = item.title != null ? item.title : item.getCid();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(title)
                    .setContentText("Download complete")
                    .setAutoCancel(true);
            try {
                NotificationManagerCompat.from(context).notify((int) item.itemId, builder.build());
            } catch (SecurityException ignored) {
                // Notifications are not permitted.
            }
        }
    }
}
