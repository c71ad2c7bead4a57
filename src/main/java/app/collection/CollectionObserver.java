package app.collection;

import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import api.CollectionsApi;
import app.core.Resource;
import app.core.ViewExtensionsKt;
import app.util.ServiceAccess;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * What the collection screen does with its view model's results. kind 0: the title, shown in the
 * toolbar once loaded; its first value (as the screen starts) loads the articles of the selected
 * collection into the list; kind 1: the collections of the profile, which show the menu (see
 * onCollectionsLoaded); kind 2: the catalog's state, shown by the loading status.
 */
public final class CollectionObserver implements Observer<Object> {
    public final CollectionController controller;
    /**
     * Picks the branch of onChanged; any value other than 0 or 1 acts as 2.
     */
    public final int kind;

    public CollectionObserver(CollectionController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                // A list with no adapter means the view is new, so articles load once per view
                // rather than on every title change.
                if (controller.recyclerView != null && controller.recyclerView.getAdapter() == null) {
                    loadArticles();
                }
                // A value that isn't a Resource, or has no data, leaves the toolbar title
                // unchanged.
                Object title = value instanceof Resource ? ((Resource<?>) value).getData() : null;
                if (title != null && controller.toolbar != null) {
                    TextView titleView = controller.toolbar.findViewById(R.id.toolbar_title);
                    titleView.setText(String.valueOf(title));
                }
                return;
            }
            case 1: {
                if (!(value instanceof Resource)) {
                    return;
                }
                // Values that aren't a Resource never reach the controller.
                controller.onCollectionsLoaded((Resource<collectiondata.CollectionsData>) value);
                return;
            }
            default:
                if (value instanceof Resource) {
                    ViewExtensionsKt.showLoadingStatus((Resource<?>) value, controller.loadingStatusView, null);
                }
        }
    }

    /** Loads the articles of the selected collection into the list, making the list's adapter first. */
    private void loadArticles() {
        // Without a list or an attached activity there is nothing to bind the adapter to.
        if (controller.recyclerView == null || controller.getActivity() == null) {
            return;
        }
        Collection collection = controller.viewModel.selectedCollection;
        // The adapter outlives the view and is made only once, so its bookmarks mode follows the
        // collection selected at that time.
        if (controller.adapter == null) {
            boolean bookmarks = collection != null && "bookmarks".equals(collection.id);
            controller.adapter = new CollectionController.CollectionAdapter(bookmarks, controller.getActivity(),
                    controller, controller.listener);
        }
        // a view made anew (back from an article) shows the same list, loaded again
        controller.recyclerView.setLayoutManager(new LinearLayoutManager(controller.getActivity()));
        controller.recyclerView.setAdapter(controller.adapter);
        Service service = ServiceAccess.getService();
        // The adapter is set even without a service or collection, so the list shows whatever rows
        // it already holds.
        if (service == null || collection == null) {
            return;
        }
        // Captured so the reply fills the adapter that made the request, even if the controller's
        // adapter is replaced.
        final CollectionController.CollectionAdapter adapter = controller.adapter;
        controller.getSubscription().add(CollectionsApi.articles(service, collection.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sections -> {
                    // feedStart 0 means the rows have no head, so setSections replaces every row.
                    adapter.feedStart = 0;
                    adapter.setSections(sections);
                }, error -> ViewExtensionsKt.showLoadingStatus(
                        new Resource.Error<Object>(String.valueOf(error.getMessage())), controller.loadingStatusView, null)));
    }
}
