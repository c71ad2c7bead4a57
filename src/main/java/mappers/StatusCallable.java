/*
 * Looks up the locally kept catalog item for the view model's cid. It posts that item as the
 * current publication only while that live data is still empty, so a value already there is never
 * replaced, and it returns TRUE whatever happens.
 */
package mappers;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.concurrent.Callable;

import app.di.AppServices;
import app.search.PublicationDetailsViewModel;

/**
 * Shows the kept copy of a publication's title at once, before the service answers.
 */
public final class StatusCallable implements Callable<Object> {
    public final PublicationDetailsViewModel viewModel;

    public StatusCallable(PublicationDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object call() {
        AppServices services = AppServices.getInstance();
        CatalogItem item = services == null || services.getDataRepository() == null || viewModel.cid == null
                ? null : services.getDataRepository().findCatalogItem(viewModel.cid);
        if (item != null && viewModel.currentPublication.getValue() == null) {
            // postValue, not setValue, lets this run off the main thread.
            viewModel.currentPublication.postValue(item);
        }
        return Boolean.TRUE;
    }
}
