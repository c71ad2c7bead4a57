/*
 * Maps a list of catalog items to one PublicationData when called, so it can run as a Callable off
 * the main thread; the view model is read only for its single-title flag, and the items are walked
 * in their given order, once for cells and again for issues.
 */
package app.tasks;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.data.PublicationData;
import catalog.hub.PublicationViewModel;

/**
 * Builds what a publisher's home shows from its titles: each title as a cell (selectable when
 * there are several), and for a single-title home the title's issues too.
 */
public final class PublicationDataTask implements Callable<PublicationData> {
    public final PublicationViewModel viewModel;
    public final List<CatalogItem> items;
    public final NewspaperFilter filter;

    public PublicationDataTask(PublicationViewModel viewModel, List<CatalogItem> items, NewspaperFilter filter) {
        this.viewModel = viewModel;
        this.items = items;
        this.filter = filter;
    }

    @Override
    public PublicationData call() {
        // With one item the cell flag is false and with two or more it is true; an empty list
        // gives no cells at all.
        boolean several = items.size() > 1;
        List<HubItem.Newspaper> newspapers = new ArrayList<>(items.size());
        for (CatalogItem item : items) {
            newspapers.add(new HubItem.Newspaper(item, several, true, true, false));
        }
        PublicationData data = new PublicationData(newspapers);
        // Issue cells reuse the same items with every flag false, where title cells pass several,
        // true, true, false; when the flag is off, issues is not assigned here.
        if (viewModel.isSingleTitle) {
            List<HubItem.Newspaper> issues = new ArrayList<>(items.size());
            for (CatalogItem item : items) {
                issues.add(new HubItem.Newspaper(item, false, false, false, false));
            }
            data.issues = issues;
        }
        return data;
    }
}
