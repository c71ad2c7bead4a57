/*
 * Keeps every row of a sectioned feed in one flat list, items. Rows before feedStart form a head
 * that subclasses fill, and rows from feedStart on are built from the provider's sections.
 * Attaching to a RecyclerView starts the first load when none has run. reload subscribes to the
 * HubProvider's sections on an io thread and hands them, on the main thread, to setSections, which
 * cuts the old loaded rows, appends the new ones with their spans and redraws. onLoadFailed ends a
 * load instead, and detaching cancels one still running. Binding asks the holder factory for a
 * holder by each block's view type and passes it the shared service, listener and loaders.
 */
package app.comments;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.OemHubFlowBlockViewHolderFactory;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

import java.util.ArrayList;
import java.util.List;

import adapters.SectionedFlowAdapter;
import app.core.ListenerHolder;
import app.feed.PelleViaKind;
import app.holders.FeedHolder;
import app.hub.HubProvider;
import app.list.ListItem;
import app.ui.callbacks.FlowListener;
import app.util.ServiceAccess;
import articles.Article;
import ep.odyssey.ImageLoader;
import hub.HubViewHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import pages.PageSet;
import listitems.Block;
import listitems.HomeFeedItem;
import listitems.InterestsBlock;
import listitems.PageSetBlock;
import listitems.SectionHeaderBlock;
import listitems.SectionItem;
import listitems.SimilarArticlesBlock;
import listitems.SubtitledSectionHeaderBlock;
import preview.ArticlePreviewLayoutManager;

/**
 * The adapter of a feed: a head of rows that the subclass puts in items, then the articles of
 * the provider's sections (a section header and the section's articles), loaded when the list
 * first shows and again on reload(). Rows are made by the holder factory by block type.
 */
public class BaseFeedAdapter<P> extends SectionedFlowAdapter {
    /**
     * Source of the sections; only a HubProvider is loaded, and any other provider leaves the feed
     * with its head alone.
     */
    public final P provider;
    public final PelleViaKind kind;
    public final FlowListener listener;
    public final ImageLoader imageLoader;
    public final ArticlePreviewLayoutManager layoutManager;
    public final PelriDor.Mode mode;
    public final boolean hasFooter;
    /**
     * Service handed to every holder at bind; when null, ServiceAccess.getService() is asked anew
     * at each bind.
     */
    public final Service service;
    public final HomeFeedSection section;
    public final ListenerHolder listenerHolder;

    /**
     * All rows in adapter order, so an index here is an adapter position; the head ends and the
     * loaded rows start at feedStart.
     */
    public final List<ListItem> items = new ArrayList<>();
    public final OemHubFlowBlockViewHolderFactory holderFactory = new OemHubFlowBlockViewHolderFactory();
    /** Changes of single rows that happen after they were bound: (position, new value). */
    public final PublishSubject<android.util.Pair<Integer, Object>> itemEvents = PublishSubject.create();
    /**
     * Holds the load's subscription; clearing it on detach drops an answer still on its way.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The row drawn activated on bind; -1 matches no position.
     */
    public int selectedIndex = -1;
    public int selectedPosition = -1;
    /** Style of every row, or -1 when each row keeps its own. */
    public int spanId = -1;
    /** Index of the first loaded row, -1 until the provider has loaded once. */
    public int feedStart = -1;
    /**
     * True from reload until setSections, onLoadFailed or detach; it keeps an attach from starting
     * a second load while one runs.
     */
    public boolean loading;
    /** The list that shows the rows, once the adapter is set on it. */
    public RecyclerView list;

    public BaseFeedAdapter(P provider, PelleViaKind kind, FlowListener listener, ImageLoader imageLoader,
                           ArticlePreviewLayoutManager layoutManager, PelriDor.Mode mode, boolean hasFooter,
                           Service service, HomeFeedSection section, ListenerHolder listenerHolder) {
        this.provider = provider;
        this.kind = kind;
        this.listener = listener;
        this.imageLoader = imageLoader;
        this.layoutManager = layoutManager;
        this.mode = mode;
        this.hasFooter = hasFooter;
        this.service = service;
        this.section = section;
        this.listenerHolder = listenerHolder;
        // Without stable ids, notifyDataSetChanged rebinds every visible row instead of matching
        // rows by id.
        setHasStableIds(false);
    }

    /** Sets the rows up again from the start, with no loaded rows. */
    public void initialize() {
        items.clear();
        // Back at -1, the next attach to a list loads again, and the next setSections takes every
        // row then present as the head.
        feedStart = -1;
        selectedIndex = -1;
        notifyItemsChanged();
    }

    @Override
    public ListItem getItem(int position) {
        // Out-of-range positions give null here, while getItemViewType and onBindViewHolder index
        // items directly and throw.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This view type is what onCreateViewHolder receives, so the block's class decides which
        // holder the factory makes.
        return items.get(position).block.getViewType();
    }

    @NonNull
    @Override
    public FeedHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holderFactory.create(parent, viewType);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(@NonNull FeedHolder<?> holder, int position) {
        ListItem item = items.get(position);
        Service current = service != null ? service : ServiceAccess.getService();
        // The block rides on the row's view, for listeners that need more of it than the holder keeps.
        holder.itemView.setTag(item.block);
        // The width can only be measured once the adapter sits on a list; before that the block
        // keeps whatever width it had.
        if (item.block instanceof SimilarArticlesBlock && list != null) {
            ((SimilarArticlesBlock) item.block).width = rowWidth(item);
        }
        ((FeedHolder) holder).bind(current, item.block, listener, imageLoader, layoutManager, mode);
        // Set on every bind, so a recycled view never keeps the highlight of the row it showed
        // before.
        holder.itemView.setActivated(position == selectedIndex);
    }

    @Override
    public void onViewRecycled(@NonNull FeedHolder<?> holder) {
        super.onViewRecycled(holder);
        // Lets the holder release what it bound once its view leaves the screen.
        holder.recycle();
    }

    /** Binds the row at position again into holder, as its content changed. */
    public void bindItem(int position, HubViewHolder holder) {
        // Holders of another type and positions outside items are ignored rather than failing.
        if (holder instanceof FeedHolder && position >= 0 && position < items.size()) {
            onBindViewHolder((FeedHolder<?>) holder, position);
        }
    }

    /** The row's width in the list: the list's width, or its share of the grid's columns. */
    private int rowWidth(ListItem item) {
        // Worked: a list 1080 wide with padding 24 on each side gives 1032; in a grid of 3 columns
        // a row with spanSize 1 gets 1032 * 1 / 3 = 344. A spanSize above the column count is
        // capped at the full width, and spanSize 0 or a linear layout keeps the full 1032. The
        // product is taken before the division, so integer rounding happens only once.
        int width = list.getWidth() - list.getPaddingLeft() - list.getPaddingRight();
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        if (manager instanceof GridLayoutManager && item.spanSize > 0) {
            width = width * Math.min(item.spanSize, ((GridLayoutManager) manager).getSpanCount()) / ((GridLayoutManager) manager).getSpanCount();
        }
        return width;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        list = recyclerView;
        // Loads only when nothing has loaded (feedStart still -1) and no load runs; attaching
        // again after a load keeps the rows as they are.
        if (feedStart < 0 && !loading) {
            reload();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // With the list gone, binds stop measuring row widths; clearing the subscriptions cancels
        // a running load, so loading is reset to let a later attach start one again.
        list = null;
        disposables.clear();
        loading = false;
    }

    /**
     * Sets the spans of the rows: headers, rows of covers, tips and ads take the whole width (span
     * 0), articles one column, and every row gets the adapter's style when spanId is set.
     */
    public List<ListItem> setSpans(List<ListItem> result) {
        for (ListItem item : result) {
            // Only article rows get span 1, one column in rowWidth; every other row gets 0, which
            // rowWidth treats as the full width.
            item.spanSize = item.block instanceof SimilarArticlesBlock ? 1 : 0;
            // A negative spanId leaves each row's style as its block set it.
            if (spanId >= 0) {
                item.style = spanId;
            }
        }
        return result;
    }

    /** Drops the loaded rows before new ones come; the base drops everything after the head. */
    public void removeTrailingItems() {
        // Does nothing while feedStart is -1; otherwise it removes from the end, so the head's
        // positions never move.
        if (feedStart >= 0) {
            while (items.size() > feedStart) {
                items.remove(items.size() - 1);
            }
        }
    }

    /**
     * Position of the article among the loaded rows, counted from the first loaded row (its
     * section header); a large negative number when the list doesn't hold it.
     */
    public int getPositionOffset(Article originalArticle) {
        int index = indexOf(originalArticle);
        // Worked: with feedStart 3 and the article at position 7, the offset is 4. The -100000
        // stands for not found and also covers a feed that hasn't loaded yet.
        return index >= 0 && feedStart >= 0 ? index - feedStart : -100000;
    }

    /** Adapter position of the article, or -1. */
    public int indexOf(Article article) {
        if (article == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            Block block = items.get(i).block;
            // Matched by equals on the block's article; the first match wins, so a duplicate
            // further down is never returned.
            if (block instanceof SimilarArticlesBlock && article.equals(((SimilarArticlesBlock) block).article)) {
                return i;
            }
        }
        return -1;
    }

    /** Adapter position of the article, or -1 (as indexOf). */
    @Override
    public int findPosition(Article article) {
        return indexOf(article);
    }

    /** Loads the provider's sections again; the rows start over after the head either way. */
    @Override
    public void reload(boolean more) {
        // The flag is ignored: there is no paging, only a full reload.
        reload();
    }

    /** Loads the provider's sections again and puts them after the head. */
    public void reload() {
        // With another provider nothing loads, loading stays false and feedStart stays -1.
        if (!(provider instanceof HubProvider)) {
            return;
        }
        loading = true;
        // Fetched on an io thread and delivered on the main thread, so setSections and
        // onLoadFailed change items on the thread where RecyclerView reads them.
        disposables.add(((HubProvider) provider).loadSections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setSections, this::onLoadFailed));
    }

    /**
     * Puts the sections after the head: a header, the section's interests and page sets when it has
     * any, its articles, then a row leading on to the section.
     */
    public void setSections(List<HomeFeedSection> sections) {
        loading = false;
        // The inherited sections list is replaced by the new answer, not merged with it.
        this.sections.clear();
        this.sections.addAll(sections);
        removeTrailingItems();
        // On the first load every row present becomes the head; later loads keep the same
        // feedStart, and anything removeTrailingItems left past it is cut here, so loaded rows
        // always start exactly at feedStart.
        if (feedStart < 0 || feedStart > items.size()) {
            feedStart = items.size();
        } else {
            while (items.size() > feedStart) {
                items.remove(items.size() - 1);
            }
        }
        List<ListItem> loaded = new ArrayList<>();
        for (HomeFeedSection section : sections) {
            // A section with no articles, interests or page sets gives no rows at all, not even
            // its header.
            if (section.articles.isEmpty() && section.interests.isEmpty() && section.pageSets.isEmpty()) {
                continue;
            }
            // a section of a type the service names has its type's header
            loaded.add(new ListItem(section.type >= 0 ? new HomeFeedItem(section)
                    : new SubtitledSectionHeaderBlock(SectionHeaderBlock.SectionType.RSS, section.title, null, section.id)));
            // Worked: a section with 2 interests, 1 page set and 3 articles gives 7 rows: header,
            // one interests row, one page-set row, three article rows and the closing section row.
            if (!section.interests.isEmpty()) {
                loaded.add(new ListItem(new InterestsBlock(section.interests)));
            }
            for (PageSet pageSet : section.pageSets) {
                loaded.add(new ListItem(new PageSetBlock(pageSet, null)));
            }
            for (Article article : section.articles) {
                loaded.add(new ListItem(new SimilarArticlesBlock(article)));
            }
            loaded.add(new ListItem(new SectionItem(section)));
        }
        // Spans and style are set before the rows join items, so the redraw below already sees
        // them.
        items.addAll(setSpans(loaded));
        notifyItemsChanged();
        // Called after the redraw and only on success; failures go to showError instead.
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    /** Puts articles in place of what the adapter shows, as a list without a head. */
    public void setArticles(List<Article> articles) {
        // The head is dropped too and feedStart becomes 0, so offsets equal positions and a later
        // attach doesn't load the provider over these rows.
        items.clear();
        feedStart = 0;
        List<ListItem> loaded = new ArrayList<>();
        for (Article article : articles) {
            loaded.add(new ListItem(new SimilarArticlesBlock(article)));
        }
        items.addAll(setSpans(loaded));
        notifyItemsChanged();
    }

    protected void onLoadFailed(Throwable error) {
        loading = false;
        // A failed first load still fixes feedStart at the head's end, so the next attach doesn't
        // retry on its own; only a call to reload does.
        if (feedStart < 0) {
            feedStart = items.size();
        }
        if (listener != null) {
            listener.showError(error.getMessage());
        }
    }

    /** Redraws every row after the rows changed. */
    public void notifyItemsChanged() {
        // Every change redraws all rows, without per-row animations.
        notifyDataSetChanged();
    }
}
