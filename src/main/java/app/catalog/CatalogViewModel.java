/*
 * Holds the state of a catalog screen: the collection shown, the title searched, and Resource
 * LiveData streams the view observes. setCollection stores its inputs, resets titleResult to Idle
 * and calls loadCatalog. loadCatalog fires a request only while that state is Idle, so the reset
 * is what lets a new collection trigger a fresh load. Results come back on the main thread into
 * ActionCallback and errors into CatalogCallback, and every subscription joins one
 * CompositeDisposable that onCleared disposes.
 */
package app.catalog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.CatalogApi;
import kotlin.jvm.internal.Lambda;
import app.content.ContentItem;
import app.core.Resource;
import app.core.ResourceReader;
import app.di.AppServices;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function0;
import app.handlers.ActionCallback;
import kotlin.Lazy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.util.ServiceAccess;
import kotlin.LazyKt;
import app.viewmodel.StateHelper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CatalogViewModel extends ViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The data repository is fetched from AppServices on first access through CatalogFactory, not
     * at construction.
     */
    public final Lazy lazyCatalog = LazyKt.lazy(CatalogFactory.INSTANCE);
    public Collection selectedCollection;
    public final MutableLiveData<Resource<CatalogItem>> catalogResult;
    public final MutableLiveData<Resource<pages.PageCollection>> itemResult;
    public final ResourceReader resourcesManager;
    public String searchQuery;
    public final MutableLiveData<Resource<String>> titleResult;

    /** The collection the screen shows. */
    public Collection collection;
    /** The other collections of the reader's profile, without the one shown. */
    public final MutableLiveData<Resource<collection.CollectionList>> collections = new MutableLiveData<>(new Resource.Idle<collection.CollectionList>());
    /** The id of the reader's profile whose collections are listed. */
    public final MutableLiveData<Resource<String>> profileId = new MutableLiveData<>(new Resource.Idle<String>());

    /**
     * Sets the collection to show, the profile it belongs to and the title (cid) it is searched in,
     * and starts loading the catalog.
     */
    public final void setCollection(Collection collection, String profileId, String cid) {
        this.collection = collection;
        this.selectedCollection = collection;
        this.searchQuery = cid;
        // A null profile id leaves profileId at its previous value rather than clearing it.
        if (profileId != null) {
            this.profileId.setValue(new Resource.Success<>(profileId));
        }
        // Must precede loadCatalog, because any non-Idle titleResult would make loadCatalog skip
        // the request.
        this.titleResult.setValue(new Resource.Idle<>());
        loadCatalog();
    }

    public static final class CatalogFactory extends Lambda implements Function0 {
        public static final CatalogFactory INSTANCE = new CatalogFactory();

        public CatalogFactory() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            return AppServices.getInstance().getDataRepository();
        }
    }

    public CatalogViewModel(ResourceReader resourceReader) {
        super();
        this.resourcesManager = resourceReader;
        this.catalogResult = new MutableLiveData<>();
        this.titleResult = new MutableLiveData<>();
        this.itemResult = new MutableLiveData<>();
        // All three streams start as Idle, so observers get a defined state before any request
        // runs.
        this.catalogResult.setValue(new Resource.Idle<>());
        this.titleResult.setValue(new Resource.Idle<>());
        this.itemResult.setValue(new Resource.Idle<>());
    }

    public final boolean isEnabled() {
        return AppServices.getInstance().getSettings().catalog.enabled;
    }

    public final void loadCatalog() {
        Service service = ServiceAccess.getService();
        // Only start a request while the title state is still idle
        if (service != null && (this.titleResult.getValue() instanceof Resource.Idle)) {
            // titleResult is written before subscribing, so observers see this change before any
            // result or error arrives.
            StateHelper.postResult(null, false, 3, this.titleResult);
            CompositeDisposable compositeDisposable = this.disposables;
            String str = this.searchQuery;
            // A missing search query is sent as an empty string rather than null.
            if (str == null) {
                str = "";
            }
            // The request runs on the io scheduler and is delivered on the main thread. Success
            // goes to ActionCallback and failure to CatalogCallback code 2, which stores a
            // connection error in titleResult. Adding it to disposables lets onCleared cancel it.
            compositeDisposable.add(CatalogApi.load(service, str).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActionCallback(this, service), new CatalogCallback(this, 2)));
        }
    }

    @Override // androidx.lifecycle.ViewModel
    public void onCleared() {
        this.disposables.dispose();
    }
}
