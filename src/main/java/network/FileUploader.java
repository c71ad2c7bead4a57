package network;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads a file to an external storage with a bearer token. The token is asked for at tokenPath
 * with tokenRequestBody and kept in token; the storage address is uploadUrl. Nothing is uploaded
 * until the app configures them.
 */
public class FileUploader {
    /**
     * Volatile, so a token written on one thread is seen by uploads on others without locking.
     */
    public static volatile String token;
    public static String tokenPath = "oauth2/token";
    public static String tokenRequestBody = "";
    public static String uploadUrl;

    /**
     * An empty string counts as no token.
     */
    public boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }

    /** PUTs the file to uploadUrl/{file name} with the token; answers the storage's JSON. */
    public Single<JsonElement> upload(final String bearer, final File file) {
        // Nothing runs until subscription. The call blocks on network I/O on the subscriber's
        // scheduler.
        return Single.fromCallable(new Callable<JsonElement>() {
            @Override
            public JsonElement call() throws Exception {
                if (TextUtils.isEmpty(uploadUrl)) {
                    throw new IOException("No upload address");
                }
                // Keeps exactly one slash: "a/b" and "a/b/" both give "a/b/f.pdf" for f.pdf.
                String url = uploadUrl.endsWith("/") ? uploadUrl + file.getName() : uploadUrl + "/" + file.getName();
                Request request = new Request.Builder().url(url)
                        .header("Authorization", "Bearer " + bearer)
                        .put(RequestBody.create(file, MediaType.get("application/octet-stream")))
                        .build();
                // try-with-resources closes the response on success and on the thrown error alike.
                try (Response response = ServiceRequest.clientFactory.get().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    // A missing body reads as empty text.
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        throw new ResponseException(response.code(), "HTTP " + response.code());
                    }
                    // A blank body answers JsonNull rather than failing to parse.
                    return text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
                }
            }
        });
    }
}
