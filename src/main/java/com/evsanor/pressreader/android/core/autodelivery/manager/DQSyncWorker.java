package com.evsanor.pressreader.android.core.autodelivery.manager;

import android.content.Context;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.download.DownloadServiceClient;

/**
 * Syncs the auto-delivered issues: each delivered library item that still needs its files is
 * handed to the download service.
 */
public class DQSyncWorker {
    public final Downloader downloader = new Downloader();

    /** Queues library items on the app's download service. */
    public static final class Downloader {
        public DownloadServiceClient client;

        public void prepare(Context context) {
            // The client is built once, on the application context, so it does not hold the
            // caller's context.
            if (client == null) {
                client = new DownloadServiceClient(context.getApplicationContext());
            }
            // bindService runs on every prepare, and so on every enqueue.
            client.bindService();
        }

        public void enqueue(Context context, MyLibraryItem item) {
            prepare(context);
            client.resumeDownload(item.itemId);
        }
    }
}
