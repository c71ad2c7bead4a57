package homefeed;

import androidx.arch.core.util.Function;

import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import app.data.PublicationData;
import catalog.hub.PublicationViewModel;

/**
 * The loading state of the home's publications, for the loading status: loading, failed, or
 * loaded with its titles (no titles counts as loaded with nothing to show).
 */
public final class HubLoadingMapper implements Function<Resource<PublicationData>, Resource<List<HubItem>>> {
    public final PublicationViewModel viewModel;

    public HubLoadingMapper(PublicationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Resource<List<HubItem>> apply(Resource<PublicationData> resource) {
        if (resource == null) {
            // No resource yet maps to Idle.
            return new Resource.Idle<>();
        }
        PublicationData data = resource.getData();
        // withData keeps the state (loading, failed or loaded) and swaps in a copy of the titles;
        // no data gives null.
        return resource.withData(data != null ? new ArrayList<HubItem>(data.newspapers) : null);
    }
}
