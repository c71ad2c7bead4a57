/*
 * Builds and fills the rows of a library list from Block objects. createHolder picks a view by
 * view type: a section header, a horizontally scrolling row for downloaded items, a frame for
 * banners, or a padded TextView for anything else. bind pairs holder and block by their runtime
 * types and does nothing when they don't match. The downloaded-items holder keeps an Rx
 * subscription while it is bound, so recycle must run before the holder is reused to dispose it
 * and unbind its thumbnails.
 */
package downloads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;

import java.util.List;

import ads.Ad;
import app.feed.holders.SectionHeaderHolder;
import app.ui.callbacks.FlowListener;
import articles.Article;
import autodownload.MyLibraryModel;
import banners.BannerViewFactory;
import blocks.AdvertisementBlock;
import holders.BaseViewHolder;
import library.HomeViewModel;
import listitems.Block;
import listitems.SectionHeaderBlock;
import sections.ArticleBlock;
import viewmodel.MyLibraryViewModel;

/**
 * Makes and fills the rows of My Library's home: section headers, banners, the downloaded issues
 * (as thumbnails, at most the view model's visible limit on the home) and the saved articles.
 */
public class LibraryItemBinder {

    public BaseViewHolder<?> createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case SectionHeaderBlock.VIEW_TYPE:
                return SectionHeaderHolder.Companion.create(parent);
            case DownloadedItemsBlock.VIEW_TYPE: {
                HorizontalScrollView scroll = new HorizontalScrollView(context);
                scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // A HorizontalScrollView takes one direct child, so the thumbnails go into this
                // LinearLayout rather than into the scroll view itself.
                scroll.addView(row);
                return new DownloadedItemsHolder(scroll, row);
            }
            case AdvertisementBlock.VIEW_TYPE: {
                FrameLayout frame = new FrameLayout(context);
                frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BannerHolder(frame);
            }
            // Any view type not matched above gets an article row. bind fills it only when the
            // block is an ArticleBlock; otherwise the TextView stays empty.
            default: {
                TextView text = new TextView(context);
                // Converts 12 dp to pixels and truncates. At density 2.0 this gives 24 px, and at
                // 1.5 it gives 18 px.
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                text.setPadding(padding, padding, padding, padding);
                text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ArticleHolder(text);
            }
        }
    }

    /**
     * Both the holder and the block types are checked, so a mismatched pair falls through every
     * branch instead of failing on a cast.
     */
    public void bind(BaseViewHolder<?> holder, Block block, FlowListener listener) {
        if (holder instanceof SectionHeaderHolder && block instanceof SectionHeaderBlock) {
            ((SectionHeaderHolder) holder).applySectionType(((SectionHeaderBlock) block).type, listener);
        } else if (holder instanceof DownloadedItemsHolder && block instanceof DownloadedItemsBlock) {
            ((DownloadedItemsHolder) holder).bind(((DownloadedItemsBlock) block).viewModel);
        } else if (holder instanceof BannerHolder && block instanceof AdvertisementBlock) {
            ((BannerHolder) holder).bind(((AdvertisementBlock) block).banner);
        } else if (holder instanceof ArticleHolder && block instanceof ArticleBlock) {
            ((ArticleHolder) holder).bind(((ArticleBlock) block).article, listener);
        }
    }

    public static class DownloadedItemsHolder extends BaseViewHolder<MyLibraryViewModel> {
        public final LinearLayout row;

        public DownloadedItemsHolder(View itemView, LinearLayout row) {
            super(itemView);
            this.row = row;
        }

        /** Follows the library's items while bound: the row is drawn again as they change. */
        public io.reactivex.disposables.Disposable changes;

        public void bind(final MyLibraryViewModel viewModel) {
            // This drops any earlier subscription and earlier thumbnails first, so rebinding the
            // same holder never leaves two streams redrawing one row.
            recycle();
            draw(viewModel);
            // skip(1) drops the first value the stream emits. Later values are moved to the main
            // thread, where views may be touched, and each one redraws the whole row.
            changes = viewModel.items.skip(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<List<MyLibraryItem>>() {
                        @Override
                        public void accept(List<MyLibraryItem> items) {
                            // The row is emptied before drawing, or thumbnails would pile up with
                            // each change. draw reads viewModel.getItems() rather than the emitted
                            // list.
                            clearRow();
                            draw(viewModel);
                        }
                    });
        }

        void draw(MyLibraryViewModel viewModel) {
            List<MyLibraryItem> items = viewModel.getItems();
            // The limit is capped only for a HomeViewModel with a non-null visibleItemsLimit. With
            // 10 items and a limit of 4, four thumbnails are drawn; with a limit of 20 or null,
            // all 10 are.
            int limit = items.size();
            if (viewModel instanceof HomeViewModel) {
                Integer visible = ((HomeViewModel) viewModel).visibleItemsLimit.getValue();
                if (visible != null) {
                    limit = Math.min(limit, visible);
                }
            }
            for (int i = 0; i < limit; i++) {
                // Each pass creates new thumbnail views; nothing is reused from the previous draw.
                MyLibraryThumbnailView view = new MyLibraryThumbnailView(row.getContext(), null);
                view.bind(new MyLibraryModel(items.get(i), viewModel));
                row.addView(view);
            }
        }

        @Override
        public void recycle() {
            if (changes != null) {
                changes.dispose();
                // Nulling the field after disposing makes a second recycle call skip the dispose.
                changes = null;
            }
            clearRow();
        }

        void clearRow() {
            // Each thumbnail is unbound before removeAllViews detaches it. Other child views are
            // removed without that step.
            for (int i = 0; i < row.getChildCount(); i++) {
                View child = row.getChildAt(i);
                if (child instanceof MyLibraryThumbnailView) {
                    ((MyLibraryThumbnailView) child).unbind();
                }
            }
            row.removeAllViews();
        }
    }

    public static class BannerHolder extends BaseViewHolder<Ad.Banner> {
        public final FrameLayout frame;

        public BannerHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }

        public void bind(Ad.Banner banner) {
            // The previous banner view is cleared first, so rebinding never stacks two banners.
            frame.removeAllViews();
            // The banner view needs an Activity. With any other context the frame stays empty.
            if (itemView.getContext() instanceof android.app.Activity) {
                frame.addView(new BannerViewFactory().createBannerView((android.app.Activity) itemView.getContext(), banner, null));
            }
        }
    }

    public static class ArticleHolder extends BaseViewHolder<Article> {
        public final TextView text;

        public ArticleHolder(TextView text) {
            super(text);
            this.text = text;
        }

        public void bind(final Article article, final FlowListener listener) {
            text.setText(article.title);
            // The click listeners are replaced on every bind and capture this row's article. With
            // a null listener, taps do nothing.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.openArticleSection(article, null);
                    }
                }
            });
            text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.showArticleMenu(article, v);
                    }
                    // Returning true consumes the long press even when the listener is null, so no
                    // click follows it.
                    return true;
                }
            });
        }
    }
}
