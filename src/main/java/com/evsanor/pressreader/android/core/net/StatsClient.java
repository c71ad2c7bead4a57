package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import http.HttpClientFactory;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks a service for the comment and vote counts of the articles of an issue. The answer is a
 * JSON array with one object per page, each holding an "Articles" array of {"RegionId",
 * "ArticleId", "Comments", "LikeIt", "HateIt"}.
 */
public final class StatsClient {
    /**
     * Path of the stats request, relative to the service's url.
     */
    public static final String STATS_PATH = "articles/stats";

    public static final HttpClientFactory clientFactory = new HttpClientFactory();

    private StatsClient() {
    }

    /**
     * The url the service's requests go to: its preferred url when the server has set one,
     * otherwise its own url.
     */
    public static String baseUrl(Service service) {
        // Unlike ServiceRequest.buildUrl, there is no fallback to the endpoint base url. The
        // service must not be null.
        return TextUtils.isEmpty(service.preferredUrl) ? service.url : service.preferredUrl;
    }

    /**
     * The stats request for the issue, restricted to the given regions when there are any.
     */
    public static HttpUrl buildUrl(Service service, String issueId, int... regionIds) {
        String base = baseUrl(service);
        // The trailing slash keeps the stats path under the service's path instead of replacing
        // its last segment.
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base.endsWith("/") ? base : base + "/");
        if (baseUrl == null) {
            return null;
        }
        // addQueryParameter encodes the issue id.
        HttpUrl.Builder builder = baseUrl.newBuilder().addPathSegments(STATS_PATH).addQueryParameter("issue", issueId);
        if (regionIds != null && regionIds.length > 0) {
            StringBuilder regions = new StringBuilder();
            for (int regionId : regionIds) {
                if (regions.length() > 0) {
                    regions.append(',');
                }
                regions.append(regionId);
            }
            // Region ids 3, 17 and 42 give the value "3,17,42".
            builder.addQueryParameter("regionIds", regions.toString());
        }
        return builder.build();
    }

    /**
     * Starts the request on the io scheduler. The future gives the parsed answer, or null when
     * the service has no usable url or answers with an error; failures to connect surface from
     * get() as an ExecutionException.
     */
    public static Future<JsonElement> fetchStats(final Service service, final String issueId, final int... regionIds) {
        // A FutureTask lets callers wait for or cancel the result. Exceptions from call() come out
        // of get() wrapped in ExecutionException.
        FutureTask<JsonElement> task = new FutureTask<>(new Callable<JsonElement>() {
            @Override
            public JsonElement call() throws Exception {
                HttpUrl url = buildUrl(service, issueId, regionIds);
                if (url == null) {
                    return null;
                }
                // No method is set, so this is a GET.
                Request request = new Request.Builder().url(url).header("Accept", "application/json").build();
                try (Response response = clientFactory.get().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    // An error status and a missing body both give null rather than an exception.
                    if (!response.isSuccessful() || body == null) {
                        return null;
                    }
                    // Malformed JSON throws here and also surfaces from get() as an
                    // ExecutionException.
                    return JsonParser.parseString(body.string());
                }
            }
        });
        // This returns at once while the task runs on the io pool. A future cancelled before it
        // starts never sends.
        Schedulers.io().scheduleDirect(task);
        return task;
    }
}
