/*
 * Routes the outcome of catalog requests into the LiveData of a CatalogViewModel, with one
 * Consumer class serving four roles picked by the which code given at construction. Code 0 takes a
 * list and publishes its first element as success. The other codes take a Throwable and publish a
 * connection error, built with the view model's resource reader, into catalogResult, titleResult
 * or itemResult.
 */
package app.catalog;

import androidx.lifecycle.MutableLiveData;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Consumer;
import app.core.Resource;
import app.theme.ViewStateUtils;

import java.util.List;

// which: 0 = catalog list result, 1 = catalog error, 2 = title error, otherwise item error
public final class CatalogCallback implements Consumer {
    public final int which;
    public final CatalogViewModel viewModel;

    public CatalogCallback(CatalogViewModel catalogViewModel, int i) {
        this.which = i;
        this.viewModel = catalogViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Each branch calls LiveData.setValue, which must run on the main thread; loadCatalog
        // observes on AndroidSchedulers.mainThread() before reaching this.
        switch (this.which) {
            case 0:
                CatalogViewModel catalogViewModel = this.viewModel;
                List list = (List) obj;
                // A null or empty list becomes an error, while for a list [a, b] only a is
                // published and b is dropped.
                if (list == null || list.size() <= 0) {
                    catalogViewModel.catalogResult.setValue(new Resource.Error("", false, null, false, 12));
                    return;
                }
                catalogViewModel.catalogResult.setValue(new Resource.Success(CollectionsKt.first(list), false, 2));
                return;
            case 1:
                CatalogViewModel catalogViewModel2 = this.viewModel;
                Throwable th = (Throwable) obj;
                MutableLiveData mutableLiveData = catalogViewModel2.catalogResult;
                mutableLiveData.setValue(ViewStateUtils.connectionErrorFromManager(th, catalogViewModel2.resourcesManager));
                return;
            case 2:
                CatalogViewModel catalogViewModel3 = this.viewModel;
                Throwable th2 = (Throwable) obj;
                MutableLiveData mutableLiveData2 = catalogViewModel3.titleResult;
                mutableLiveData2.setValue(ViewStateUtils.connectionErrorFromManager(th2, catalogViewModel3.resourcesManager));
                return;
            default:
                CatalogViewModel catalogViewModel4 = this.viewModel;
                Throwable th3 = (Throwable) obj;
                MutableLiveData mutableLiveData3 = catalogViewModel4.itemResult;
                mutableLiveData3.setValue(ViewStateUtils.connectionErrorFromManager(th3, catalogViewModel4.resourcesManager));
                return;
        }
    }
}
