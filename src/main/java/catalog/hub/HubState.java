package catalog.hub;

import androidx.lifecycle.MutableLiveData;

import app.core.Resource;
import app.data.PublicationData;
import model.NewspaperGroup;

/**
 * The state of a publisher's home (PublicationViewModel.issuesState). Its data is the home's group
 * of titles: the handlers that see it as a NewspaperGroup set it through the second setValue.
 */
public final class HubState extends MutableLiveData<Resource<PublicationData>> {

    /** A state whose data is the home's group (a PublicationData, as the home builds it). */
    @SuppressWarnings("unchecked")
    public void setValue(Resource<? extends NewspaperGroup> value) {
        // Unchecked cast: the value is stored as is, so readers get whatever Resource the caller
        // passed.
        super.setValue((Resource<PublicationData>) (Resource) value);
    }
}
