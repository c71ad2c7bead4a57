/*
 * Turns each item of the list into one of two views, by the type the item reports: 2 makes a
 * full-width PublicationsHeaderView and any other type a PublicationCell. Binding checks both the
 * item's class and the view's class, so an item whose reported type does not match its kind is
 * left unbound. At construction, the settings' listener becomes both the cell binder's listener
 * and its image fetcher.
 */
package publications;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.onboarding.PublicationCell;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

import adapter.BaseListAdapter;
import app.publications2.PublicationCellBinder;
import cells.CellSettings;
import model.OnboardingItem;

/**
 * The titles of a publications list, and which of them the list shows; as a grid's adapter, the
 * onboarding picker's cells: headers (view type 2, a whole row) and titles (view type 1, bound by
 * cellBinder, which picks them through the settings' listener).
 */
public class PublicationsAdapter extends BaseListAdapter<OnboardingItem<?>, RecyclerView.ViewHolder> {

    /**
     * Which titles the list shows.
     */
    public enum Filter {
        All,
        Newspapers,
        Magazines
    }

    public Filter filter = Filter.All;

    public final CellSettings settings;
    public final PublicationCellBinder cellBinder = new PublicationCellBinder();

    public PublicationsAdapter() {
        // Defaults to the onboarding settings: 104dp cells with the free badge on.
        this(new OnboardingCellSettings());
    }

    public PublicationsAdapter(CellSettings settings) {
        this.settings = settings;
        // Copied once, so a listener set on the settings later does not reach the binder.
        cellBinder.listener = settings.listener;
        cellBinder.imageLoader.fetcher = settings.listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 2, not only 1, gets a cell.
        if (viewType == 2) {
            PublicationsHeaderView header = new PublicationsHeaderView(parent.getContext(), null);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract and no extra
            // state is needed.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        PublicationCell cell = new PublicationCell(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnboardingItem<?> item = getItem(position);
        if (item instanceof OnboardingItem.Header && holder.itemView instanceof PublicationsHeaderView) {
            OnboardingItem.Header header = (OnboardingItem.Header) item;
            PublicationsHeaderView view = (PublicationsHeaderView) holder.itemView;
            view.showTitle(header.title, false);
            TextView name = view.findViewById(com.evsanor.calgarysun.market2.R.id.section_name);
            if (name != null) {
                // Sizes in sp by header size: Top gives 22, Big 18, and any other size 16.
                name.setTextSize(header.size == model.PublicationListItem.HeaderSize.Top ? 22 : header.size == model.PublicationListItem.HeaderSize.Big ? 18 : 16);
            }
        } else if (item instanceof OnboardingItem.Publication && holder.itemView instanceof PublicationCell) {
            CatalogItem catalogItem = ((OnboardingItem.Publication) item).getCatalogItem();
            PublicationCell cell = (PublicationCell) holder.itemView;
            cellBinder.bind(cell, catalogItem);
            // The binder may show the badge; with the setting off it is hidden after every bind,
            // so a recycled cell cannot keep one.
            if (!settings.viewSettings.showFreeBadge && cell.freeBadge != null) {
                cell.freeBadge.setVisibility(android.view.View.GONE);
            }
        }
    }
}
