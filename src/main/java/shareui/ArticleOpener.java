package shareui;

import android.app.Activity;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.Set;

import articles.Article;
import model.IssueKey;
import pages.TextRegion;
import sharing.ShareHelper;

/**
 * Shares what the user reads through the system's share sheet: an article by its title and link,
 * or a selected passage.
 */
public final class ArticleOpener {
    private ArticleOpener() {
    }

    /** The article's title and link; without an article, the issue's title. pages are not shared. */
    public static void shareArticle(Activity activity, Service service, Article article, IssueKey issue, Set<?> pages) {
        // Without an activity there is nothing to start the share sheet from, so nothing is shared
        // or tracked.
        if (activity == null) {
            return;
        }
        String title = article != null ? article.getTitle() : issue != null ? issue.title : null;
        String link = article != null ? article.url : null;
        // With both a title and a link, the title goes above the link on its own line. With only a
        // link, the link alone is shared.
        String text = TextUtils.isEmpty(link) ? String.valueOf(title) : TextUtils.isEmpty(title) ? link : title + "\n" + link;
        ShareHelper.share(activity, article, issue, text);
        ShareHelper.trackShare(article, issue);
    }

    public static void shareSelection(Activity activity, TextRegion selection) {
        // Empty selections are not shared.
        if (activity != null && selection != null && !TextUtils.isEmpty(selection.text)) {
            ShareHelper.share(activity, null, null, selection.text);
        }
    }
}
