package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A plain HTTP request to a server other than the service: a path under a base url, sent as GET,
 * or as POST with a body of the given content type; the answer is read as JSON. authorized adds
 * the bearer token when one is set.
 */
public class HttpRequest {
    public final String baseUrl;
    public final String token;
    public final String path;
    public String contentType = "application/json; charset=utf-8";
    public String body;
    public boolean authorized = true;
    public boolean post;

    public HttpRequest(String baseUrl, String token, String path) {
        this.baseUrl = baseUrl;
        this.token = token;
        this.path = path;
    }

    /** Sends the request when subscribed (on the subscriber's scheduler). */
    public Single<JsonElement> execute() {
        return Single.fromCallable(new Callable<JsonElement>() {
            @Override
            public JsonElement call() throws Exception {
                HttpUrl base = HttpUrl.parse(baseUrl);
                if (base == null) {
                    throw new java.io.IOException("Bad url: " + baseUrl);
                }
                HttpUrl url = base.newBuilder().addPathSegments(path == null ? "" : (path.startsWith("/") ? path.substring(1) : path)).build();
                Request.Builder builder = new Request.Builder().url(url).header("Accept", "application/json");
                if (authorized && !TextUtils.isEmpty(token)) {
                    builder.header("Authorization", "Bearer " + token);
                }
                if (post) {
                    builder.post(RequestBody.create(body == null ? "" : body, MediaType.get(contentType)));
                }
                try (Response response = ServiceRequest.clientFactory.get().newCall(builder.build()).execute()) {
                    ResponseBody responseBody = response.body();
                    String text = responseBody == null ? "" : responseBody.string();
                    if (!response.isSuccessful()) {
                        throw new ResponseException(response.code(), "HTTP " + response.code());
                    }
                    return text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
                }
            }
        });
    }
}
