/*
 * Maps a list of catalog items to a new list of HubItem.Newspaper entries, keeping their order and
 * passing the same showActions flag to each one.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Function;

public final class NewspaperMapper implements Function {
    public final boolean showActions;

    public NewspaperMapper(boolean showActions) {
        this.showActions = showActions;
    }

    @Override
    public final Object apply(Object o) {
        boolean showActions = this.showActions;
        Iterable newspapers = (List) o;
        // Presizes the list to the input's size, or to 10 when the iterable is not a Collection.
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newspapers, 10));
        for (CatalogItem item : (Iterable<CatalogItem>) newspapers) {
            list.add(new HubItem.Newspaper(item, true, showActions, false, false, 16, null));
        }
        return list;
    }
}
