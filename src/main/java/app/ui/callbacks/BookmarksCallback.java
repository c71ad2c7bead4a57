/*
 * Patches the list in a BookmarksView in response to bookmark and collection events, without
 * rebuilding it. One Consumer class serves four event streams, and the kind chosen at construction
 * decides which type accept casts its argument to. Every branch edits the view's adapter by
 * removing a row, inserting one at the top, or reloading. Every branch except the reload path then
 * calls updateState.
 */
package app.ui.callbacks;

import app.comments.CommentsAdapter;
import app.requests.CollectionsRequest;
import app.requests.PageSetHolder;
import app.theme.ViewStateUtils;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;

import adapteritems.CardItem;
import adapteritems.CompactItem;
import articles.Article;
import events.BookmarkAddedEvent;
import events.BookmarkRemovedEvent;
import io.reactivex.functions.Consumer;
import listitems.Block;
import listitems.PageSetBlock;
import listitems.SimilarArticlesBlock;
import lists.ListContent;
import lists.ListState;

import java.util.Iterator;
import java.util.Objects;

public final class BookmarksCallback implements Consumer
{
    /**
     * Selects the branch in accept: 0 expects a BookmarkAddedEvent, 1 a BookmarkRemovedEvent, 2 a
     * CollectionsRequest, and any other value a PageSetHolder. A kind paired with the wrong event
     * makes the cast throw ClassCastException.
     */
    public final int kind;
    public final BookmarksView view;

    @Override
    public final void accept(final Object param1)
    {
        switch(this.kind)
        {
            case 0:
            {
                final BookmarksView bookmarksView = this.view;
                final BookmarkAddedEvent bookmarkAddedEvent = (BookmarkAddedEvent)param1;
                final CommentsAdapter e = bookmarksView.adapter;
                e.removeItem(bookmarkAddedEvent.articleId);
                bookmarksView.updateState();
                break;
            }
            case 1:
            {
                final BookmarksView bookmarksView = this.view;
                final BookmarkRemovedEvent bookmarkRemovedEvent = (BookmarkRemovedEvent)param1;
                // Scrolls to the top before either change, so a row inserted at position 0 lands
                // in view.
                bookmarksView.recyclerView.scrollToPosition(0);
                // The article's row is kept or inserted only if its collections match the
                // adapter's current filter. Otherwise its row is removed.
                if(bookmarksView.matchesFilter(((ListState)bookmarksView.adapter.content).filter, bookmarkRemovedEvent.article.collections))
                {
                    final CommentsAdapter adapter = bookmarksView.adapter;
                    final Article added = bookmarkRemovedEvent.article;
                    Objects.requireNonNull(adapter);
                    if(added != null)
                    {
                        final ListContent content = adapter.content;
                        boolean isNew = true;
                        // The linear scan by id keeps an article that is already listed from being
                        // inserted twice. For example, with ids [a, b] and an event for b, isNew
                        // ends false and nothing changes.
                        for(final Article article : content.articles)
                        {
                            if(article.getId().equals(added.getId())) {
                                isNew = false;
                                break;
                            }
                        }
                        // The article is added at index 0 of both content.articles and
                        // adapter.items, so both lists gain the same head. notifyItemInserted(0)
                        // then reports exactly one new row.
                        if(isNew)
                        {
                            content.articles.add(0, added);
                            // The wrapper follows the global layout setting: a CardItem for card
                            // layout, otherwise a CompactItem, each around a SimilarArticlesBlock
                            // for the article.
                            if(ViewStateUtils.useCardLayout()) {
                                adapter.items.add(0, new CardItem(new SimilarArticlesBlock(added)));
                            }
                            else {
                                adapter.items.add(0, new CompactItem(new SimilarArticlesBlock(added)));
                            }
                            adapter.notifyItemInserted(0);
                        }
                    }
                }
                else
                {
                    bookmarksView.adapter.removeItem(bookmarkRemovedEvent.article.getId());
                }
                bookmarksView.updateState();
                break;
            }
            case 2:
            {
                final BookmarksView bookmarksView = this.view;
                final CollectionsRequest collectionsRequest = (CollectionsRequest)param1;
                bookmarksView.recyclerView.scrollToPosition(0);
                final CommentsAdapter adapter = bookmarksView.adapter;
                final String articleId = collectionsRequest.pageSet.id;
                // Looks for a block tied to the page set's id. A SimilarArticlesBlock matches by
                // its article id and a PageSetBlock by its source's articleId. The first match
                // ends the scan.
                final Iterator<Block> iterator = adapter.content.blocks.iterator();
                boolean found = false;
                while(iterator.hasNext())
                {
                    final Block next = iterator.next();
                    if((next instanceof SimilarArticlesBlock && articleId.equals(((SimilarArticlesBlock)next).article.getId())) || (next instanceof PageSetBlock && ((PageSetBlock)next).source.articleId.equals(articleId)))
                    {
                        found = true;
                        break;
                    }
                }
                if(found)
                {
                    // A listed item whose new collection ids no longer match the filter is
                    // removed. One that still matches stays where it is.
                    if(!bookmarksView.matchesFilter(((ListState)bookmarksView.adapter.content).filter, collectionsRequest.collectionIds))
                    {
                        bookmarksView.adapter.removeItem(collectionsRequest.pageSet.id);
                    }
                    bookmarksView.updateState();
                    break;
                }
                else
                {
                    // With no matching block, the adapter reloads instead of patching, and
                    // updateState is not called on this path.
                    bookmarksView.adapter.reload(false);
                    break;
                }
            }
            default:
            {
                final BookmarksView bookmarksView = this.view;
                final PageSetHolder pageSetHolder = (PageSetHolder)param1;
                bookmarksView.adapter.removeItem(pageSetHolder.pageSet.id);
                bookmarksView.updateState();
                break;
            }
        }
    }

    public BookmarksCallback(final BookmarksView view, final int kind)
    {
        this.kind = kind;
        this.view = view;
    }
}
