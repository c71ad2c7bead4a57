/*
 * Turns a resource holding a collection list into a resource holding the collections' names, and
 * posts it to the view model's feed live data. The state carries over: success, error with its
 * message, or loading. Any other kind becomes Idle, which carries no names.
 */
package app.callbacks;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import catalog.hub.PublicationViewModel;
import collection.CollectionList;
import io.reactivex.functions.Consumer;

/**
 * The publisher's collections arrived for its home: their names become the home's feed.
 */
public final class CollectionsCallback implements Consumer<Resource<CollectionList>> {
    public final PublicationViewModel viewModel;

    public CollectionsCallback(PublicationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Resource<CollectionList> resource) {
        // Stays null when the resource has no data, so the posted resource then carries null
        // rather than an empty list.
        List<String> names = null;
        CollectionList collections = resource.getData();
        if (collections != null) {
            names = new ArrayList<>();
            for (Collection collection : collections) {
                names.add(collection.name);
            }
        }
        Resource<List<String>> feed;
        if (resource instanceof Resource.Success) {
            feed = new Resource.Success<List<String>>(names);
        } else if (resource instanceof Resource.Error) {
            feed = new Resource.Error<>(((Resource.Error<CollectionList>) resource).message, true, names, false);
        } else if (resource instanceof Resource.Loading) {
            feed = new Resource.Loading<>(names);
        } else {
            feed = new Resource.Idle<>();
        }
        // postValue can be called off the main thread. If several values are posted before
        // delivery, LiveData keeps only the last one.
        viewModel.feedLiveData.postValue(feed);
    }
}
