/*
 * Turns each bundle list item into one vertical block built in code: an optional strip of covers
 * followed by product rows inflated from one layout. Blocks are rebuilt from scratch on every
 * bind. Taps and image loads are all passed to the listener, along with the bundle, product or
 * info the row was built for.
 */
package bundlelist;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.List;

import app.bundlelist.BundleListItem;
import app.theme.ViewStateUtils;
import images.CoverImageRequest;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The list of the bundles screen: each item of BundleListItem as a block of product rows (title,
 * description, price) with the covers of its titles; a row's tap goes to the listener.
 */
public class BundlesAdapter extends RecyclerView.Adapter<BundlesAdapter.Holder> {

    /** What the rows of the list ask for. */
    public interface Listener {
        void onBundleClick(Bundle bundle);

        void onProductClick(IapProduct product);

        void onBundleInfoClick(NewspaperBundleInfo info, Bundle bundle);

        /**
         * Called once per cover on every bind; the callback puts the bitmap on that cover's view.
         */
        void loadImage(CoverImageRequest request, Function1<? super Bitmap, Unit> callback);

        /**
         * Sent by the footer's restore row.
         */
        void onRestoreClick();
    }

    public final Listener listener;
    /**
     * getItems returns this list itself, not a copy; setItems changes its contents, never the
     * object.
     */
    private final List<BundleListItem> items = new ArrayList<>();

    public BundlesAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null list empties the adapter; every change redraws the whole list, since no per-item
     * notification is made.
     */
    public void setItems(List<? extends BundleListItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<BundleListItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * No view type is overridden, so all items share this one holder kind and what the block shows
     * is decided at bind time.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout block = new LinearLayout(parent.getContext());
        block.setOrientation(LinearLayout.VERTICAL);
        block.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(block);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LinearLayout block = holder.block;
        // A recycled block still holds the views of its previous item, so it is emptied before
        // rebuilding.
        block.removeAllViews();
        BundleListItem item = items.get(position);
        // Sections and groups render alike: their covers, then one row per bundle with its
        // description and price text.
        if (item instanceof BundleListItem.Section) {
            BundleListItem.Section section = (BundleListItem.Section) item;
            covers(block, section.getNewspapers());
            for (final Bundle bundle : section.getBundles()) {
                row(block, bundle.getTitle(), bundle.description, bundle.priceText(), v -> listener.onBundleClick(bundle));
            }
        } else if (item instanceof BundleListItem.Product) {
            // A store product's row shows the buy-with-Play string as its title and the product's
            // title as its description.
            final IapProduct product = ((BundleListItem.Product) item).getProduct();
            row(block, block.getContext().getString(R.string.product_buy_with_play), product.getTitle(), product.getPrice(),
                    v -> listener.onProductClick(product));
        } else if (item instanceof BundleListItem.Single) {
            final BundleListItem.Single single = (BundleListItem.Single) item;
            // The info's title sits above the bundle's title, with the price formatted in the
            // bundle's currency.
            row(block, single.getInfo().getTitle(), single.getBundle().getTitle(),
                    single.getInfo().formatPrice(single.getBundle().currency()), v -> listener.onBundleInfoClick(single.getInfo(), single.getBundle()));
        } else if (item instanceof BundleListItem.Bundles) {
            BundleListItem.Bundles bundles = (BundleListItem.Bundles) item;
            covers(block, bundles.getNewspapers());
            // Each pair holds the bundle first and its info second; a tap passes them to the
            // listener in the opposite order.
            for (final Pair<Bundle, NewspaperBundleInfo> pair : bundles.getBundles()) {
                row(block, pair.getFirst().getTitle(), pair.getSecond().getTitle(), pair.getSecond().formatPrice(pair.getFirst().currency()),
                        v -> listener.onBundleInfoClick(pair.getSecond(), pair.getFirst()));
            }
        } else if (item instanceof BundleListItem.Group) {
            BundleListItem.Group group = (BundleListItem.Group) item;
            covers(block, group.getNewspapers());
            for (final Bundle bundle : group.getBundles()) {
                row(block, bundle.getTitle(), bundle.description, bundle.priceText(), v -> listener.onBundleClick(bundle));
            }
        } else if (item instanceof BundleListItem.Footer) {
            // The restore row has no description or price, so row hides both of those lines.
            row(block, block.getContext().getString(R.string.order_restore_purchases), null, null, v -> listener.onRestoreClick());
        } else {
            // Any other kind of item becomes a full-width divider 1 dp high.
            View divider = new View(block.getContext());
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewStateUtils.dpToPx(1)));
            block.addView(divider);
        }
    }

    /**
     * Inflates one product row into the block. A null or empty description or price hides its
     * line; for example, the footer's row shows only its title.
     */
    private static void row(LinearLayout block, String title, String description, String price, View.OnClickListener click) {
        View row = LayoutInflater.from(block.getContext()).inflate(R.layout.payment_product_info, block, false);
        ((TextView) row.findViewById(R.id.product_title)).setText(title);
        TextView descriptionView = row.findViewById(R.id.product_description);
        descriptionView.setText(description);
        descriptionView.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
        TextView priceView = row.findViewById(R.id.product_price);
        priceView.setText(price);
        priceView.setVisibility(price == null || price.isEmpty() ? View.GONE : View.VISIBLE);
        row.setOnClickListener(click);
        block.addView(row);
    }

    /**
     * Null or empty lists add nothing. Otherwise there is one horizontal strip of 48 by 64 dp
     * covers, each requested at the 48 dp width in pixels.
     */
    private void covers(LinearLayout block, List<HubItem.Newspaper> newspapers) {
        if (newspapers == null || newspapers.isEmpty()) {
            return;
        }
        LinearLayout strip = new LinearLayout(block.getContext());
        strip.setOrientation(LinearLayout.HORIZONTAL);
        int width = ViewStateUtils.dpToPx(48);
        for (HubItem.Newspaper newspaper : newspapers) {
            final ImageView cover = new ImageView(block.getContext());
            cover.setLayoutParams(new LinearLayout.LayoutParams(width, ViewStateUtils.dpToPx(64)));
            cover.setContentDescription(newspaper.getNewspaper().title);
            strip.addView(cover);
            // Each callback keeps its own cover view, so a bitmap that arrives after the block was
            // rebuilt is set on a view already removed from it.
            listener.loadImage(new CoverImageRequest(newspaper.getNewspaper(), width), bitmap -> {
                cover.setImageBitmap(bitmap);
                return Unit.INSTANCE;
            });
        }
        block.addView(strip);
    }

    /**
     * Keeps the block so that bind can rebuild its content directly.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final LinearLayout block;

        Holder(LinearLayout block) {
            super(block);
            this.block = block;
        }
    }
}
