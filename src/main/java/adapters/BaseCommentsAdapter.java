/*
 * A feed adapter for saved-article lists. It passes every constructor argument unchanged to
 * BaseFeedAdapter and changes only how view holders are created: the similar-articles row type
 * gets a collection item holder, and the base adapter builds every other type.
 */
package adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

import app.comments.BaseFeedAdapter;
import app.core.ListenerHolder;
import app.feed.PelleViaKind;
import app.holders.FeedHolder;
import app.ui.callbacks.FlowListener;
import ep.odyssey.ImageLoader;
import holders.CollectionItemHolder;
import listeners.BookmarkListener;
import listitems.SimilarArticlesBlock;
import preview.ArticlePreviewLayoutManager;

/**
 * The adapter of a list of saved articles (a collection or the bookmarks): article rows that tell
 * the bookmark listener of bookmark changes.
 */
public class BaseCommentsAdapter extends BaseFeedAdapter<BookmarkListener> {
    public BaseCommentsAdapter(BookmarkListener bookmarkListener, PelleViaKind kind, FlowListener listener,
                               ImageLoader imageLoader, ArticlePreviewLayoutManager layoutManager, PelriDor.Mode mode,
                               boolean hasFooter, Service service, HomeFeedSection section, ListenerHolder listenerHolder) {
        // The arguments go up in the same order, and the bookmark listener fills the base
        // adapter's listener type.
        super(bookmarkListener, kind, listener, imageLoader, layoutManager, mode, hasFooter, service, section, listenerHolder);
    }

    @NonNull
    @Override
    public FeedHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This type is checked before the base call, so it never reaches the base adapter's own
        // creation. For example, a row whose type equals SimilarArticlesBlock.VIEW_TYPE gets
        // CollectionItemHolder.create(parent).
        if (viewType == SimilarArticlesBlock.VIEW_TYPE) {
            return CollectionItemHolder.create(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
