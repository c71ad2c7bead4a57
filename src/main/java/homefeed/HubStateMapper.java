package homefeed;

import androidx.arch.core.util.Function;

import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import app.data.PublicationData;
import catalog.hub.PublicationViewModel;

/**
 * The home's titles from the state of its publications: the hub's items, empty while none have
 * loaded.
 */
public final class HubStateMapper implements Function<Resource<PublicationData>, List<HubItem>> {
    public final PublicationViewModel viewModel;

    public HubStateMapper(PublicationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public List<HubItem> apply(Resource<PublicationData> resource) {
        PublicationData data = resource != null ? resource.getData() : null;
        // Always a new list, never null: a missing resource, data or newspapers gives an empty
        // one, so loading looks the same as empty here.
        return data != null && data.newspapers != null ? new ArrayList<HubItem>(data.newspapers) : new ArrayList<HubItem>();
    }
}
