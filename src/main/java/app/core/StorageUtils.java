/*
 * Static storage helpers that share process-wide state: the application context, the data folder
 * name, and cached flags for whether external storage is readable and writable. init must run
 * first, as the path helpers dereference appContext and join dataDirName. It also registers
 * StorageStateReceiver once, whose broadcasts call updateStorageState to refresh the flags and
 * notify listeners. Path helpers choose external or internal folders from those flags, and the
 * cleanup helpers delete whole cache folders or files untouched for over a week.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import app.di.AppServices;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import kotlin.io.FilesKt;

public class StorageUtils {

    /**
     * Build.MODEL values whose internal data goes to a media folder under the system root instead
     * of the app's files folder.
     */
    public static final String[] unsupportedModels = {
            "NookColor",
            "NOOKColor",
            "LogicPD Zoom2"
    };
    /**
     * Listeners must not add or remove themselves inside onStorageStateChanged, since
     * updateStorageState walks this list with a for-each loop.
     */
    public static final List<StorageListener> listeners = new LinkedList<>();
    public static Context appContext;
    public static BroadcastReceiver receiver;
    public static String dataDirName;
    public static boolean externalReadable = false;
    public static boolean externalWritable = false;

    /**
     * Only files older than a week are deleted; folders, including this one, are kept, and
     * subfolders are walked recursively.
     */
    public static void deleteRecursively(File folder) {
        if (folder == null || !folder.exists()) {
            return;
        }
        if (folder.isFile()) {
            deleteIfOld(folder);
        } else {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        deleteRecursively(f);
                    } else {
                        deleteIfOld(f);
                    }
                }
            }
        }
    }

    public static void clearCache() {
        // Unlike deleteRecursively, this removes the cache folders themselves and everything in
        // them, regardless of age.
        FilesKt.deleteRecursively(appContext.getCacheDir());
        if (appContext.getExternalCacheDir() != null) {
            FilesKt.deleteRecursively(appContext.getExternalCacheDir());
        }
    }

    public static void deleteIfOld(File file) {
        // The limit is 604,800,000 ms (7 days) and fits in int. abs makes files stamped in the
        // future count too; a file 8 days old is deleted, one 6 days old kept.
        if (file.isFile() && Math.abs(System.currentTimeMillis() - file.lastModified())
                > 7 * 24 * 60 * 60 * 1000) {
            file.delete();
        }
    }

    public static long getAvailableBytes(File dir) {
        return getStorageBytes(false, dir);
    }

    /**
     * Falls back to the internal cache folder when the external one is missing or its lookup
     * throws.
     */
    public static File getBestCacheDir() {
        try {
            File externalCacheDir = appContext.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists())
                return externalCacheDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appContext.getCacheDir();
    }

    public static File getSubCacheDir(String dir) {
        // A null or empty name gives the base cache folder. The result of mkdirs is ignored, so
        // the returned folder may not exist.
        if (dir == null || dir.length() == 0) {
            return getBestCacheDir();
        }
        File file = new File(getBestCacheDir(), dir);
        //noinspection ResultOfMethodCallIgnored
        file.mkdirs();
        return file;
    }

    public static File getDataDir(boolean write) {
        boolean checkOldDataDir = AppServices.getInstance().getNetworkManager()
                .preferences.getBoolean("check_old_data_dir", true);
        File extDir;
        // The external branch is taken when the flag for the mode holds or the network manager is
        // not offline; a write with externalWritable false while online still goes external. A
        // legacy dataDirName folder on the storage root is used while check_old_data_dir is on and
        // that folder exists.
        if (write && externalWritable || !write && externalReadable
                || !AppServices.getInstance().getNetworkManager().isOffline()) {
            extDir = Environment.getExternalStorageDirectory();
            if (checkOldDataDir) {
                if (!new File(extDir, dataDirName).exists()) {
                    extDir = appContext.getExternalFilesDir(null);
                }
            } else {
                extDir = appContext.getExternalFilesDir(null);
            }
            if (extDir == null) {
                extDir = Environment.getExternalStorageDirectory();
            }
        } else {
            extDir = getInternalDataDir(appContext);
        }
        File dataDir = new File(extDir, dataDirName);
        // Only a write call creates the folder; a read may return a path that does not exist.
        if (write && !dataDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dataDir.mkdirs();
        }
        return dataDir;
    }

    public static File getInternalDataDir(Context context) {
        if (Arrays.asList(unsupportedModels).contains(Build.MODEL)) {
            return new File(Environment.getRootDirectory(), "media");
        } else {
            return context.getFilesDir();
        }
    }

    public static long getStorageBytes(boolean total, File dir) {
        if (dir.exists()) {
            long blocks;
            long blockSize;
            try {
                StatFs stat = new StatFs(dir.getPath());
                // Returns blocks times block size, and 0 when the folder is missing or StatFs
                // rejects its path.
                blocks = total ? stat.getBlockCountLong() : stat.getAvailableBlocksLong();
                blockSize = stat.getBlockSizeLong();
            } catch (IllegalArgumentException ignored) {
                return 0;
            }
            return blocks * blockSize;
        }
        return 0;
    }

    /**
     * Sets up the storage helpers at start: the app's context, the name of its data folder, the
     * state of the external storage, and a receiver that follows its changes.
     */
    public static void init(Context context, String dataFolderName) {
        // Keeps the application context when there is one, so the static field does not hold the
        // caller's context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dataDirName = dataFolderName;
        String state = Environment.getExternalStorageState();
        externalReadable = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        externalWritable = Environment.MEDIA_MOUNTED.equals(state);
        // The receiver is registered only on the first init. The file data scheme is needed
        // because media broadcasts carry file URIs, and a filter without a scheme would not match
        // them.
        if (receiver == null) {
            receiver = new StorageStateReceiver();
            android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(android.content.Intent.ACTION_MEDIA_REMOVED);
            filter.addDataScheme("file");
            appContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Returns the listener so callers can keep it for removeListener.
     */
    public static StorageListener addListener(StorageListener listener) {
        listeners.add(listener);
        return listener;
    }

    public static void removeListener(StorageListener listener) {
        listeners.remove(listener);
    }

    public static void updateStorageState() {
        String state = Environment.getExternalStorageState();
        // Mounted sets both flags, read-only mounted sets only readable, and any other state
        // clears both; listeners get the new pair.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            externalWritable = true;
            externalReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            externalReadable = true;
            externalWritable = false;
        } else {
            externalWritable = false;
            externalReadable = false;
        }

        for (StorageListener listener : listeners) {
            listener.onStorageStateChanged(externalReadable, externalWritable);
        }
    }

    public interface StorageListener {
        void onStorageStateChanged(boolean readable, boolean writable);
    }

    /**
     * The folder the app keeps its data in: on external storage while it is writable, else in the
     * app's own files folder.
     */
    public static java.io.File getRootDir(Context context) {
        // Unlike getDataDir, this looks only at externalWritable, skips the legacy folder check
        // and always creates the folder; a null or empty dataDirName returns the base folder
        // itself.
        java.io.File root = null;
        if (externalWritable) {
            root = context.getExternalFilesDir(null);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        if (dataDirName != null && !dataDirName.isEmpty()) {
            root = new java.io.File(root, dataDirName);
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }
}
