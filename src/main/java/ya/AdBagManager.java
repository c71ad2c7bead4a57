package ya;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import http.HttpClientFactory;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the ad bags of issues into the issues' folders. The issue ids whose bags are being
 * downloaded are kept in downloaded, so an issue is not fetched twice at the same time.
 */
public final class AdBagManager {
    /**
     * One manager for the app.
     */
    public static final AdBagManager instance = new AdBagManager();

    public final Set<String> downloaded = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public final HttpClientFactory clientFactory = new HttpClientFactory();

    /**
     * Downloads the bag at the url into a file of the folder named after the url's last path
     * segment ("bag" when it has none), unless that file is already there and force is false.
     * The file is written under a temporary name first, so a failed download leaves no partial
     * bag. Returns the file, or null when the download failed.
     */
    public File download(File folder, String url, boolean force) {
        // A null or unparsable url gives null before anything is touched.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        String name = "bag";
        // The last non-empty segment wins. For example, path /ads/main.zip/ gives "main.zip", and
        // a bare root gives "bag".
        for (String segment : httpUrl.pathSegments()) {
            if (!segment.isEmpty()) {
                name = segment;
            }
        }
        File target = new File(folder, name);
        // An empty file counts as missing and is fetched again.
        if (target.isFile() && target.length() > 0 && !force) {
            return target;
        }
        // The folder is created when missing. If that fails, the result is null.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File temp = new File(folder, name + ".tmp");
        OkHttpClient client = clientFactory.get();
        try (Response response = client.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx answer or one without a body returns null, and no file is written.
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // The old bag is deleted first, because File.renameTo may fail while the target
            // exists.
            if (target.exists() && !target.delete()) {
                return null;
            }
            return temp.renameTo(target) ? target : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Removes a temporary file left by a failure. After a successful rename it no longer
            // exists.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }
}
