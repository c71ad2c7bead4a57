package statistics;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.stats.ReadStatisticsUploader;
import articles.Article;
import io.reactivex.schedulers.Schedulers;

/**
 * Reading statistics: the articles read, each with how long it was open and when, kept until
 * ReadStatisticsUploader has sent them to the service (ReadArticles/Add). Sending runs on the io
 * thread; what could not be sent (no network, not signed in) stays for the next article read.
 */
public class StatisticsService {
    /** The statistics' version: the service's ReadArticles/Add takes them. */
    public static final int VERSION = 3;

    public final ReadStatisticsUploader uploader;
    private final List<JsonObject> pending = new ArrayList<>();

    public StatisticsService(ReadStatisticsUploader uploader) {
        this.uploader = uploader;
    }

    /** Keeps that the article was read for readMillis, and sends what is kept. */
    public void articleRead(Article article, long readMillis) {
        // Uses articleId first, else id. An article with neither, or a null article, is not
        // recorded.
        String id = article == null ? null : article.getArticleId() != null ? article.getArticleId() : article.getId();
        if (id == null) {
            return;
        }
        JsonObject read = new JsonObject();
        read.addProperty("articleId", id);
        if (article.issueKey != null) {
            read.addProperty("issue", article.issueKey.getIssueId());
        }
        // Whole seconds, rounded down and never negative: 2500 ms gives 2, and -100 ms gives 0.
        read.addProperty("seconds", Math.max(0, readMillis / 1000));
        read.addProperty("readAt", System.currentTimeMillis());
        synchronized (pending) {
            pending.add(read);
        }
        // Every read starts a send of everything kept, so earlier failed sends are tried again
        // here.
        Schedulers.io().scheduleDirect(this::send);
    }

    /** Sends the kept statistics in one batch; those sent are dropped. Blocks. */
    public synchronized boolean send() {
        // send is synchronized on this service so that two sends never upload the same batch at
        // once. pending has its own lock, so articleRead does not wait for an upload.
        List<JsonObject> batch;
        synchronized (pending) {
            // A copy is taken so that reads added during the upload stay for the next send.
            batch = new ArrayList<>(pending);
        }
        if (batch.isEmpty()) {
            return false;
        }
        JsonArray statistics = new JsonArray();
        for (JsonObject read : batch) {
            statistics.add(read);
        }
        if (!uploader.sendStatistics(VERSION, statistics.toString())) {
            // When the upload fails, the whole batch stays pending.
            return false;
        }
        synchronized (pending) {
            pending.removeAll(batch);
        }
        return true;
    }
}
