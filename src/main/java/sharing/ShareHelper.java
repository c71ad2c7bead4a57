package sharing;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import app.analytics.AppNavigator;
import app.di.AppServices;
import app.util.ServiceAccess;
import articles.Article;
import io.reactivex.Single;
import model.IssueKey;
import pages.TextRegion;

/**
 * Shares articles, issues and passages of text through the system's share sheet, and asks the
 * service for the link of a shared passage.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * Opens the share sheet with the text; the subject is the article's title, else the issue's
     * title.
     */
    public static void share(Activity activity, Article article, IssueKey issueKey, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        String subject = article != null ? article.getTitle() : issueKey != null ? issueKey.title : null;
        // A null or empty subject is left out of the intent.
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // A chooser asks the user for a target on every share instead of going straight to a
        // default app.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void trackShare(Article article, IssueKey issueKey) {
        // The title falls back to empty, so analytics never gets null.
        String title = article != null ? article.getTitle() : issueKey != null ? issueKey.title : "";
        AppServices.get().analytics.trackShare(AppNavigator.ShareContentType.Article, title == null ? "" : title);
    }

    /**
     * The text to share for a passage of a page: the passage, a blank line and the link that the
     * service gives for it (POST v1/share with {"text": ...}, answered {"url": ...}). The callback
     * is told the link, or the failure.
     */
    public static Single<String> prepareShare(Activity activity, final String text, final String title, final String imageUrl,
                                              final TextRegion textRegion, final ShareCallback callback) {
        // Nothing is sent until the Single is subscribed. The callable blocks on the request, so
        // it must be subscribed off the main thread.
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Uses the passage's own service when it has one, else the current service.
                Service service = textRegion != null && textRegion.service != null ? textRegion.service : ServiceAccess.getService();
                JsonObject body = new JsonObject();
                body.addProperty("text", text);
                if (title != null) {
                    body.addProperty("title", title);
                }
                if (imageUrl != null) {
                    body.addProperty("imageUrl", imageUrl);
                }
                try {
                    ApiRequest request = new ApiRequest(service, "v1/share");
                    request.setBody(body);
                    JsonElement answer = request.post().blockingGet();
                    // An answer that is not an object, or a missing or JSON-null "url", gives no
                    // link. Then only the passage itself is returned, without the blank line.
                    JsonObject object = answer != null && answer.isJsonObject() ? answer.getAsJsonObject() : new JsonObject();
                    String link = object.has("url") && !object.get("url").isJsonNull() ? object.get("url").getAsString() : null;
                    // Called even when no link came back, with null.
                    callback.onPrepared(link);
                    return TextUtils.isEmpty(link) ? text : text + "\n\n" + link;
                } catch (Exception e) {
                    // The callback hears of the failure, and the Single still fails with the same
                    // exception.
                    callback.onFailed(e);
                    throw e;
                }
            }
        });
    }
}
