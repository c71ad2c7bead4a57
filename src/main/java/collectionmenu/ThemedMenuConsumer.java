/*
 * Runs as an Rx Action once the popup's collection items are filled in. It copies those items' ids
 * onto the article and puts the ids and a comma-joined list of names on the popup's bookmark
 * entry. It may insert a Bookmark entry right after that entry, then asks the popup's list adapter
 * to redraw.
 */
package collectionmenu;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.reading.ShareDialogListener;
import articles.Article;
import io.reactivex.functions.Action;
import menu.MenuItem2;
import pagesets.CollectionItem;

/**
 * Once the article's collections are known, the article menu shows them: the save entry names the
 * collections the article is in, and an article in none gets a quick Bookmark entry.
 */
public final class ThemedMenuConsumer implements Action {
    public final ArticleActionsPopup popup;
    public final Article article;
    public final List<MenuItem2> menuItems;
    public final Resources resources;

    public ThemedMenuConsumer(ArticleActionsPopup popup, Article article, List<MenuItem2> menuItems, Resources resources) {
        this.popup = popup;
        this.article = article;
        this.menuItems = menuItems;
        this.resources = resources;
    }

    @Override
    public void run() {
        // Ids go into a set, so duplicates collapse, while names stay a list in popup order; with
        // two items named A and B the subtitle becomes "A, B".
        Set<String> ids = new HashSet<>();
        List<String> names = new ArrayList<>();
        if (popup.collectionItems != null) {
            for (CollectionItem item : popup.collectionItems) {
                ids.add(item.id);
                names.add(item.name);
            }
        }
        // The article's ids are replaced, not merged, so ids no longer in the popup are dropped.
        article.collectionIds.clear();
        article.collectionIds.addAll(ids);
        if (popup.bookmarkItem != null) {
            popup.bookmarkItem.setCollectionIds(ids);
            popup.bookmarkItem.subtitle = TextUtils.join(", ", names);
        }
        if (ids.isEmpty() && !article.isBookmarked() && popup.bookmarkItem != null) {
            // indexOf gives -1 when the bookmark entry is not in the list, which makes the index 0
            // and puts the new entry first.
            int at = menuItems.indexOf(popup.bookmarkItem) + 1;
            menuItems.add(at, new MenuItem2(0, R.drawable.ic_bookmark, resources.getString(R.string.reading_bookmark), null,
                    new ShareDialogListener(popup, article)));
        }
        View content = popup.getContentView();
        // The redraw only happens when the content is a ListView backed by a BaseAdapter.
        if (content instanceof ListView && ((ListView) content).getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) ((ListView) content).getAdapter()).notifyDataSetChanged();
        }
    }
}
