/*
 * Queued task that, after an optional sleep of delayMillis, deletes the dataDirName folder
 * directly under the external storage root, and does nothing if the root or the folder is missing.
 * StorageUtils.init must have set dataDirName first, since File rejects a null child name.
 */
package app.core;

import android.os.Environment;

import app.io.FileUtils;

import java.io.File;

public class DelayedFileDeleter extends SerialTaskQueue.Task {
    public final long delayMillis;

    public DelayedFileDeleter(String tag, long delayMillis) {
        super(tag);
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        File externalStorageDir = Environment.getExternalStorageDirectory();
        if (externalStorageDir != null) {
            File oldDataDir = new File(externalStorageDir, StorageUtils.dataDirName);
            if (oldDataDir.exists()) {
                try {
                    if (delayMillis > 0) {
                        Thread.sleep(delayMillis);
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the wait ends the task without deleting anything.
                    return;
                }
                FileUtils.delete(oldDataDir);
            }
        }
    }
}
