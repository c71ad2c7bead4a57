/*
 * Runs one of two actions on a SearchViewModel, picked by the id given at construction: id 0 loads
 * the next page for the store's current search text, and any other id copies the active service's
 * thumbnail and logo URLs into the model.
 */
package app.search;

import app.di.AppServices;
import com.evsanor.pressreader.android.core.Service;

import app.images.ServiceImages;
import io.reactivex.functions.Action;

public final class HubTask implements Action {
    public final int id;
    public final SearchViewModel viewModel;

    public HubTask(SearchViewModel searchViewModel, int i) {
        this.id = i;
        this.viewModel = searchViewModel;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                SearchViewModel searchViewModel = this.viewModel;
                searchViewModel.loadMore(searchViewModel.searchStore.filter.searchText);
                return;
            default:
                SearchViewModel model = this.viewModel;
                Service service = AppServices.getInstance().getServiceManager().getActiveService();
                // With no active service, both URL fields keep their previous values.
                if (service != null) {
                    // Blocks until the service images are resolved
                    Object thumbnailUrl = ServiceImages.getThumbnailUrl(service).blockingGet();
                    model.thumbnailUrl = (String) thumbnailUrl;
                    model.logoUrl = (String) ServiceImages.getLogoUrl(service).blockingGet();
                }
                return;
        }
    }
}
