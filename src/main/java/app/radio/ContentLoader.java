package app.radio;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.articles.ArticleParser;
import articles.Article;
import articles.ArticleAccess;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.Pair;
import app.handlers.Logger;
import app.util.ServiceAccess;
import content.ContentType;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import viewmodel.RadioViewModel;

/**
 * The articles the Listen screen reads, with the text spoken for each: an issue's articles in page
 * order (GET v1/issues/{cid}/{yyyyMMdd}/articles) or the home feed's (GET v1/feed/articles); each
 * article of the answer carries its "text" besides the usual fields.
 */
public final class ContentLoader {
    private ContentLoader() {
    }

    public static Single<Pair<List<Article>, List<String>>> issue(Service service, String cid, Date date) {
        // Locale.US keeps the digits ASCII: a four-digit year, then a two-digit month and day, in
        // the device's time zone.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        return load(new ApiRequest(service, "v1/issues/" + cid + "/" + day + "/articles"));
    }

    public static Single<Pair<List<Article>, List<String>>> feed(Service service) {
        return load(new ApiRequest(service, "v1/feed/articles"));
    }

    private static Single<Pair<List<Article>, List<String>>> load(ApiRequest request) {
        return request.get().map(new Function<JsonElement, Pair<List<Article>, List<String>>>() {
            @Override
            public Pair<List<Article>, List<String>> apply(JsonElement answer) {
                List<Article> articles = new ArrayList<>();
                List<String> texts = new ArrayList<>();
                // The answer may be a bare array or an object holding "articles"; any other answer
                // yields no articles.
                JsonArray array = answer.isJsonArray() ? answer.getAsJsonArray()
                        : answer.isJsonObject() && answer.getAsJsonObject().has("articles")
                        ? answer.getAsJsonObject().getAsJsonArray("articles") : new JsonArray();
                for (JsonElement element : array) {
                    // A skipped element adds to neither list, so articles and texts stay the same
                    // length, and index i of each belongs to the same article.
                    if (!element.isJsonObject()) {
                        continue;
                    }
                    JsonObject json = element.getAsJsonObject();
                    Article article = ArticleParser.parse(json);
                    // The access read from this answer replaces whatever the parser set.
                    article.access = access(json);
                    articles.add(article);
                    // A missing or JSON null text leaves the title alone to be spoken.
                    String text = json.has("text") && !json.get("text").isJsonNull() ? json.get("text").getAsString() : null;
                    texts.add(spoken(article.title, text));
                }
                return new Pair<>(articles, texts);
            }
        });
    }

    /**
     * What the user may hear of the article: everything only where the service says "Full" access;
     * an answer without access is a preview.
     */
    static ArticleAccess access(JsonObject json) {
        String access = json.has("Access") && !json.get("Access").isJsonNull() ? json.get("Access").getAsString() : null;
        // "Full" is matched in any case; any other value, or none, gives PREVIEW.
        return new ArticleAccess("Full".equalsIgnoreCase(access) ? ArticleAccess.FULL : ArticleAccess.PREVIEW);
    }

    /** The title, then the text. */
    static String spoken(String title, String text) {
        // Blank text speaks only the title, or "" when there is no title. A title "Budget" with
        // text "Cuts" gives "Budget.\nCuts".
        if (text == null || text.trim().isEmpty()) {
            return title == null ? "" : title;
        }
        return title == null || title.isEmpty() ? text : title + ".\n" + text;
    }

    /**
     * Points the view model at what the screen reads (the issue, or the feed without a cid),
     * connects it to the speech session once, loads the articles and starts reading them.
     */
    public static void start(final RadioViewController controller, final RadioViewModel viewModel, String cid, Date date) {
        // The observer below is added on every call, tied to the controller's lifecycle.
        start(viewModel, cid, date);
        // A speech engine that cannot start has no speech data: the user is offered its install
        // (request 10001), after which the data is checked (10002) and the engine starts again.
        viewModel.mediaConnection.speechReady.observe(controller, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean ready) {
                // The install is offered only while none has been requested, so a repeated false
                // does not open it again.
                if (Boolean.FALSE.equals(ready) && !viewModel.ttsInstallRequested) {
                    controller.startTtsInstall(10001);
                }
            }
        });
    }

    public static void start(final RadioViewModel viewModel, String cid, Date date) {
        // The content type is set on every call, even when the load below is skipped.
        viewModel.setContentType(cid == null ? ContentType.HOME_FEED : ContentType.ISSUE);
        // Only the first start loads; later starts keep the articles already in the view model.
        if (viewModel.initialized) {
            return;
        }
        viewModel.initialize();
        viewModel.isLoading.setValue(Boolean.TRUE);
        Service service = ServiceAccess.getService();
        // The feed is loaded when either cid or date is missing.
        Single<Pair<List<Article>, List<String>>> request = cid == null || date == null
                ? feed(service) : issue(service, cid, date);
        // The request runs on the io scheduler. Results come back on the main thread, because
        // LiveData setValue must be called there.
        viewModel.disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<List<Article>, List<String>>>() {
                    @Override
                    public void accept(Pair<List<Article>, List<String>> content) {
                        viewModel.isLoading.setValue(Boolean.FALSE);
                        viewModel.setArticles(content.getFirst(), content.getSecond());
                        viewModel.mediaConnection.play();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // A failure only clears loading and is logged; no articles are set and
                        // nothing plays.
                        viewModel.isLoading.setValue(Boolean.FALSE);
                        Logger.error("ContentLoader", error);
                    }
                }));
    }
}
