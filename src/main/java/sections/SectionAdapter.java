/*
 * Holds one list of wrapped rows that drives the recycler: view types, ids and binding all come
 * from each wrapper's block, and the binder creates and fills the holders. load() runs the
 * provider on the io scheduler and applies the result on the main thread. There, setArticles
 * replaces only the article rows and leaves the other rows in place. Load subscriptions are kept
 * in disposables, and updates tells observers after each replacement.
 */
package sections;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.callbacks.FlowListener;
import articles.Article;
import banners.BannerSizeCallbackHelper;
import collections.CollectionProvider;
import downloads.LibraryItemBinder;
import flowitems.Wrapper;
import holders.BaseViewHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * A feed of fixed rows (headers, banners, blocks) followed by the articles of a collection. The
 * fixed rows are added to items by the subclass; load() reads the collection and puts its articles
 * after them. The binder makes and fills the rows' holders.
 */
public class SectionAdapter extends RecyclerView.Adapter<BaseViewHolder<?>> {
    public final CollectionProvider provider;
    public final int columns;
    public final FlowListener listener;
    public BannerSizeCallbackHelper sizeHelper;
    public final Object flowType;
    public final boolean showFooter;
    public final LibraryItemBinder binder;

    public final List<Wrapper> items = new ArrayList<>();
    public int selectedIndex = -1;
    /**
     * Emits each time the collection's articles were loaded into the list.
     */
    public final PublishSubject<Object> updates = PublishSubject.create();
    /**
     * Each load() adds its subscription here so all of them can be disposed together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public SectionAdapter(CollectionProvider provider, int columns, FlowListener listener, Object imageLoader,
                          BannerSizeCallbackHelper sizeHelper, Object flowType, boolean showFooter, Object layoutManager,
                          Object headerBinder, LibraryItemBinder binder) {
        this.provider = provider;
        this.columns = columns;
        this.listener = listener;
        this.sizeHelper = sizeHelper;
        this.flowType = flowType;
        this.showFooter = showFooter;
        this.binder = binder;
    }

    public BannerSizeCallbackHelper getSizeHelper() {
        return sizeHelper;
    }

    public void setSizeHelper(BannerSizeCallbackHelper sizeHelper) {
        this.sizeHelper = sizeHelper;
    }

    /**
     * Reads the collection again and shows its articles after the fixed rows.
     */
    public void load() {
        // Results are observed on the main thread because setArticles changes items and notifies
        // the adapter.
        disposables.add(provider.load().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Article>>() {
                    @Override
                    public void accept(List<Article> articles) {
                        setArticles(articles);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // A failed load clears the article rows and still emits an update, with an
                        // empty list.
                        setArticles(new ArrayList<Article>());
                    }
                }));
    }

    public void setArticles(List<Article> articles) {
        // Old article rows are removed first. Fixed rows keep their order, and the new articles
        // are appended after all of them, so a fixed row that sat after the articles ends up
        // before the new ones.
        Iterator<Wrapper> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().block instanceof ArticleBlock) {
                iterator.remove();
            }
        }
        List<Wrapper> rows = new ArrayList<>();
        for (Article article : articles) {
            rows.add(new Wrapper(new ArticleBlock(article)));
        }
        // Only the new article rows get spans here. Fixed rows keep whatever span the subclass
        // gave them.
        items.addAll(setSpans(rows));
        notifyDataSetChanged();
        // Emits the plain article list only after the adapter has been notified.
        updates.onNext(articles);
    }

    /**
     * Sets how many columns each row spans: articles one each, other rows the whole width.
     */
    public List<Wrapper> setSpans(List<Wrapper> flows) {
        for (Wrapper flow : flows) {
            // For example, with 2 columns two articles share a line, while a header spans both
            // columns.
            flow.setSpanSize(flow.block instanceof ArticleBlock ? 1 : columns);
        }
        return flows;
    }

    /**
     * The index of the article among the articles, -1 when it is not shown.
     */
    public int positionOf(Article article) {
        // The index counts only article rows, so fixed rows do not shift it. For a header followed
        // by articles A and B, positionOf(B) is 1, not 2.
        int index = 0;
        for (Wrapper wrapper : items) {
            if (wrapper.block instanceof ArticleBlock) {
                Article shown = ((ArticleBlock) wrapper.block).article;
                // Matches by identity first, then by equal non-null ids, so a reloaded copy of the
                // same article is still found.
                if (shown == article || (article != null && shown.id != null && shown.id.equals(article.id))) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    public boolean hasFooter() {
        return showFooter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both the view type and the id delegate to the row's block, so the binder must handle
        // every view type that the blocks report.
        return items.get(position).block.getViewType();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).block.getItemId();
    }

    @NonNull
    @Override
    public BaseViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return binder.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<?> holder, int position) {
        binder.bind(holder, items.get(position).block, listener);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder<?> holder) {
        // Lets the holder release what it bound before the holder is reused.
        holder.recycle();
    }
}
