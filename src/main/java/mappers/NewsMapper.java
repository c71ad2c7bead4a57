/*
 * Filters a catalog list by dropping every item whose cid equals the view model's cid and keeps
 * the rest in order. Items with a null cid are always kept.
 */
package mappers;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import app.search.PublicationDetailsViewModel;
import io.reactivex.functions.Function;

/**
 * The titles related to a publication (its supplements or editions) without the publication
 * itself.
 */
public final class NewsMapper implements Function<List<CatalogItem>, List<CatalogItem>> {
    public final PublicationDetailsViewModel viewModel;

    public NewsMapper(PublicationDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public List<CatalogItem> apply(List<CatalogItem> items) {
        List<CatalogItem> related = new ArrayList<>(items.size());
        for (CatalogItem item : items) {
            // Example: cids A, B and null, with viewModel.cid B, give A and null. A null
            // viewModel.cid keeps every item.
            if (item.cid == null || !item.cid.equals(viewModel.cid)) {
                related.add(item);
            }
        }
        return related;
    }
}
