/*
 * Maps each hub row to a view type by its HubItemView class, builds an empty container for that
 * type in onCreateViewHolder, and fills it in onBindViewHolder. Row content is rebuilt on every
 * bind: nested horizontal lists get fresh adapters, and button strips and banners are emptied and
 * refilled. Titles, books, see all and the filter buttons ask routerSource for the router at tap
 * time and navigate through the AppServices account. The items list is the one source for count,
 * type and binding, so it changes only with a notify call after it.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import app.di.AppServices;
import app.library.view.BookController;
import carousel.BooksCarouselAdapter;
import catalog.browse.CatalogCache;
import app.theme.ViewStateUtils;
import filters.ViewSource;

/**
 * The rows of the publications hub: headers with "see all", rows of titles and of books, the
 * banners, and the category and filter buttons. A title or a book opens its details, "see all" and
 * a button open the filtered list, all on the router of the screen that shows the hub.
 */
public final class PublicationsSectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Codes returned by getItemViewType and switched on in onCreateViewHolder; OTHER covers any
     * row class not listed and gets an empty View.
     */
    private static final int TEXT_HEADER = 0;
    private static final int HEADER = 1;
    private static final int TITLES = 2;
    private static final int BUTTONS = 3;
    private static final int BOOKS = 4;
    private static final int BANNERS = 5;
    private static final int OTHER = 6;

    /**
     * Public and mutable. Count, type and binding all read it by position, so a change made from
     * outside needs a notify call before the next layout.
     */
    public final List<HubItemView<?>> items = new ArrayList<>();
    /**
     * Asked for the router at each tap, not at construction, so navigation goes to whatever router
     * the host screen has then.
     */
    private final RouterSource routerSource;
    /** A tap on a book of the banner or of a books row opens the book's details. */
    private final BooksCarouselAdapter.Listener bookListener = new BooksCarouselAdapter.Listener() {
        @Override
        public void onBookSelected(Book book) {
            Bundle args = new Bundle();
            args.putSerializable(BookController.ARG_BOOK, book);
            AppServices.getInstance().getAccount().showBookDetails(routerSource.getRouter(), args);
        }

        @Override
        public void onRangeChanged(int first, int second) {
        }
    };

    /** Where the screens opened from the hub go. */
    public interface RouterSource {
        Router getRouter();
    }

    /**
     * The sections are copied into items, so later changes to the passed list show only after
     * updateSections.
     */
    public PublicationsSectionsAdapter(RouterSource routerSource, List<? extends HubItemView<?>> sections) {
        this.routerSource = routerSource;
        items.addAll(sections);
    }

    /** Shows the new rows in place of the old ones. */
    public void updateSections(List<? extends HubItemView<?>> sections, Context context) {
        // The context argument is not used. The whole list is replaced, and every row is rebound
        // because notifyDataSetChanged carries no finer change.
        items.clear();
        items.addAll(sections);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Two classes map to HEADER and two to BUTTONS, so onBindViewHolder tests the concrete
        // class again; these branches and the switch below must stay in step.
        HubItemView<?> item = items.get(position);
        if (item instanceof HubItemView.TextHeader) {
            return TEXT_HEADER;
        } else if (item instanceof HubItemView.PublicationsHeader || item instanceof HubItemView.FeaturedPublicationsHeader) {
            return HEADER;
        } else if (item instanceof HubItemView.TitlesRow) {
            return TITLES;
        } else if (item instanceof HubItemView.Categories || item instanceof HubItemView.Filters) {
            return BUTTONS;
        } else if (item instanceof HubItemView.Books) {
            return BOOKS;
        } else if (item instanceof HubItemView.BannerSection) {
            return BANNERS;
        }
        return OTHER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        // Views are built in code, without inflation; each type gets only the bare container that
        // onBindViewHolder fills.
        switch (viewType) {
            case TEXT_HEADER:
                TextView text = new TextView(context);
                text.setTextSize(18);
                // 16 dp of left padding and 12 dp of top padding, converted by dpToPx for the
                // display density.
                text.setPadding(ViewStateUtils.dpToPx(16), ViewStateUtils.dpToPx(12), 0, 0);
                view = text;
                break;
            case HEADER:
                view = new PublicationsHeaderView(context);
                break;
            case TITLES:
            // Title rows and book rows share one horizontal RecyclerView; the bind step gives each
            // its own adapter.
            case BOOKS:
                RecyclerView row = new RecyclerView(context);
                row.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                view = row;
                break;
            case BANNERS:
                LinearLayout banners = new LinearLayout(context);
                banners.setOrientation(LinearLayout.VERTICAL);
                view = banners;
                break;
            case BUTTONS:
                HorizontalScrollView scroll = new HorizontalScrollView(context);
                // A HorizontalScrollView takes a single direct child; this LinearLayout is that
                // child, and onBindViewHolder fetches it with getChildAt(0) to hold the buttons.
                scroll.addView(new LinearLayout(context));
                view = scroll;
                break;
            default:
                view = new View(context);
        }
        // Every type is full width, with a height that wraps its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An anonymous holder is enough because binding reads only holder.itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HubItemView<?> item = items.get(position);
        View view = holder.itemView;
        // The casts in each branch rely on onCreateViewHolder having built the view for this
        // item's type. A row of type OTHER matches no branch and stays empty.
        if (item instanceof HubItemView.TextHeader) {
            ((TextView) view).setText(((HubItemView.TextHeader) item).firstItem().getText());
        } else if (item instanceof HubItemView.PublicationsHeader) {
            HubItemView.PublicationsHeader header = (HubItemView.PublicationsHeader) item;
            bindHeader((PublicationsHeaderView) view, header.getTitle(), header.getSeeAll(), header.getFilter());
        } else if (item instanceof HubItemView.FeaturedPublicationsHeader) {
            HubItemView.FeaturedPublicationsHeader header = (HubItemView.FeaturedPublicationsHeader) item;
            bindHeader((PublicationsHeaderView) view, header.getTitle(), header.getSeeAll(), header.getFilter());
        } else if (item instanceof HubItemView.TitlesRow) {
            ((RecyclerView) view).setAdapter(new TitlesAdapter(routerSource, ((HubItemView.TitlesRow) item).getItems()));
        } else if (item instanceof HubItemView.Books) {
            // A new carousel adapter on each bind, sharing bookListener, so a tap on a book opens
            // its details.
            BooksCarouselAdapter books = new BooksCarouselAdapter(bookListener);
            books.submitList(((HubItemView.Books) item).getItems());
            ((RecyclerView) view).setAdapter(books);
        } else if (item instanceof HubItemView.BannerSection) {
            bindBanners((LinearLayout) view, ((HubItemView.BannerSection) item).getItems());
        } else if (item instanceof HubItemView.Categories) {
            // Emptied first because a recycled view may still hold the buttons of another row.
            LinearLayout buttons = (LinearLayout) ((HorizontalScrollView) view).getChildAt(0);
            buttons.removeAllViews();
            for (HubItem.Category category : ((HubItemView.Categories) item).getItems()) {
                // Each category becomes a filter sorted by title, and that filter's title labels
                // the button.
                NewspaperFilter filter = ViewSource.filterForCategory(category.getCategory(), NewspaperFilter.SortType.Title);
                addButton(buttons, filter.title, filter);
            }
        } else if (item instanceof HubItemView.Filters) {
            LinearLayout buttons = (LinearLayout) ((HorizontalScrollView) view).getChildAt(0);
            buttons.removeAllViews();
            for (HubItem.Filter filter : ((HubItemView.Filters) item).getItems()) {
                // A filter with no NewspaperFilter or no title gets no button.
                NewspaperFilter selection = filter.getKey().filter;
                if (selection != null && selection.title != null) {
                    addButton(buttons, selection.title, selection);
                }
            }
        }
    }

    /**
     * The banners: the books banner shows the books that the reader has in progress (the
     * repository's active books), each opening its details; a tap elsewhere on a banner runs its
     * action, when it has one.
     */
    private void bindBanners(LinearLayout banners, List<HubItem> items) {
        // Cleared first because a recycled banner view may still hold rows from an earlier bind.
        banners.removeAllViews();
        for (HubItem item : items) {
            // Only banners of kind Books are shown, and other items are skipped, so a section
            // without one shows nothing.
            if (!(item instanceof HubItem.Banner) || ((HubItem.Banner) item).kind != HubItem.Banner.Kind.Books) {
                continue;
            }
            final HubItem.Banner banner = (HubItem.Banner) item;
            List<HubItem> books = new ArrayList<>();
            // The books come from the shared CatalogCache at bind time, not from the banner item,
            // so each rebind shows the repository's current active books.
            for (Book book : CatalogCache.getInstance().booksRepository.getActiveBooks()) {
                books.add(new HubItem.SingleBook(book));
            }
            RecyclerView row = new RecyclerView(banners.getContext());
            row.setLayoutManager(new LinearLayoutManager(banners.getContext(), LinearLayoutManager.HORIZONTAL, false));
            BooksCarouselAdapter adapter = new BooksCarouselAdapter(bookListener);
            adapter.submitList(books);
            row.setAdapter(adapter);
            if (banner.action != null) {
                // The listener is set on the row view itself; book taps go through bookListener,
                // which the carousel adapter uses.
                row.setOnClickListener(v -> banner.action.perform());
            }
            banners.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void bindHeader(PublicationsHeaderView view, String title, boolean seeAll, final NewspaperFilter filter) {
        view.showTitle(title == null ? "" : title, seeAll);
        // Set on every bind, so a recycled header opens the filter of the row it now shows.
        view.setListener(new PublicationsHeaderView.SeeAllListener() {
            @Override
            public void onSeeAllClicked() {
                openList(filter);
            }
        });
    }

    private void addButton(LinearLayout buttons, String title, final NewspaperFilter filter) {
        Button button = new Button(buttons.getContext());
        button.setText(title);
        // Labels keep the case of the filter titles.
        button.setAllCaps(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList(filter);
            }
        });
        buttons.addView(button);
    }

    private void openList(NewspaperFilter filter) {
        // Every list opened from the hub, whether by see all or by a button, passes the same fixed
        // flags, false and true.
        AppServices.getInstance().getAccount().openFilter(routerSource.getRouter(), filter, false, true);
    }

    /** A cell of a title: a placeholder cover, the title and the date of its latest issue. */
    public static View titleCell(Context context, final CatalogItem item, final RouterSource routerSource) {
        // A new cell is built on each call; the cover is a plain light gray placeholder of 96 by
        // 124 dp.
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setPadding(ViewStateUtils.dpToPx(8), ViewStateUtils.dpToPx(8), ViewStateUtils.dpToPx(8), ViewStateUtils.dpToPx(8));
        View cover = new View(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.LTGRAY);
        cover.setBackground(shape);
        cell.addView(cover, new LinearLayout.LayoutParams(ViewStateUtils.dpToPx(96), ViewStateUtils.dpToPx(124)));
        TextView title = new TextView(context);
        title.setId(R.id.title);
        title.setText(item.title);
        title.setMaxWidth(ViewStateUtils.dpToPx(112));
        cell.addView(title);
        TextView date = new TextView(context);
        date.setId(R.id.date);
        // With no issue date the line is empty; otherwise it uses the medium date style of the
        // default locale.
        date.setText(item.issueDate == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(item.issueDate));
        cell.addView(date);
        cell.setGravity(Gravity.START);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured when the cell is built, so the cell opens this title's cid
                // even if the row's data changes later.
                AppServices.getInstance().getAccount().openPublication(routerSource.getRouter(), item.cid);
            }
        });
        return cell;
    }

    /** The titles of one row. */
    static final class TitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RouterSource routerSource;
        private final List<HubItem.Newspaper> titles;

        /**
         * The list is kept as given, not copied.
         */
        TitlesAdapter(RouterSource routerSource, List<HubItem.Newspaper> titles) {
            this.routerSource = routerSource;
            this.titles = titles;
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are built at bind time, so the holder's view starts as an empty frame.
            LinearLayout frame = new LinearLayout(parent.getContext());
            return new RecyclerView.ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout frame = (LinearLayout) holder.itemView;
            // Emptied because a recycled frame still holds the cell of the title it showed before.
            frame.removeAllViews();
            frame.addView(titleCell(frame.getContext(), titles.get(position).getNewspaper(), routerSource));
        }
    }
}
