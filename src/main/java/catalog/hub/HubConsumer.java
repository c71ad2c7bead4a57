package catalog.hub;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

import app.core.Resource;
import app.data.PublicationData;
import app.di.AppServices;
import io.reactivex.functions.Consumer;
import kotlin.Pair;

/**
 * The data of a publisher's home was built (kind 7): a single-title home, a home without latest
 * issues or without titles shows it at once; otherwise it shows as loading while the latest issues
 * of each title load, and each result arrives through onCidLoaded.
 */
public final class HubConsumer implements Consumer<Object> {
    public final PublicationViewModel viewModel;
    public final int kind;

    public HubConsumer(PublicationViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        PublicationData data = (PublicationData) value;
        Service service = AppServices.getInstance().getSubscriptionStore().getActiveService();
        if (viewModel.isSingleTitle || !viewModel.shouldShowLatest() || data.newspapers.isEmpty() || service == null) {
            viewModel.issuesState.setValue(new Resource.Success<>(data));
            return;
        }
        viewModel.issuesState.setValue(new Resource.Loading<>(data));
        for (HubItem.Newspaper newspaper : data.newspapers) {
            String cid = newspaper.getNewspaper().cid;
            if (cid == null) {
                continue;
            }
            Pair<Service, String> key = new Pair<>(service, cid);
            Resource<List<CatalogItem>> result = viewModel.latestIssuesLoader.load(key, new LoadResultHandler(viewModel, key));
            if (result instanceof Resource.Success || result instanceof Resource.Error) {
                viewModel.onCidLoaded(result, key);
            }
        }
    }
}
