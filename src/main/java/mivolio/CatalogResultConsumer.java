package mivolio;

import androidx.lifecycle.MutableLiveData;

import collection.CollectionList;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import el.e_2;

import java.util.List;

import om.h_2;

import resource.Resource;

import app.theme.ViewStateUtils;

/**
 * One callback class serves four roles chosen by kind: 0 collections success, 1 collections error,
 * 2 issues success, any other value issues error.
 */
public final class CatalogResultConsumer implements e_2 {
    public final int kind;
    public final CatalogViewModel owner;

    public CatalogResultConsumer(CatalogViewModel catalogViewModel, int kind) {
        this.kind = kind;
        this.owner = catalogViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                CatalogViewModel viewModel = this.owner;
                CollectionList collections = (CollectionList) obj;
                h_2.e(viewModel, "this$0");
                MutableLiveData<Resource<CollectionList>> dateInfo = viewModel.dateInfoLiveData;
                h_2.d(collections, "it");
                dateInfo.k(new Resource.Success<>(collections, false, 2));
                return;
            }
            case 1: {
                CatalogViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                h_2.e(viewModel, "this$0");
                MutableLiveData<Resource<CollectionList>> dateInfo = viewModel.dateInfoLiveData;
                h_2.d(error, "it");
                // Failures go through the shared connection-error mapping so the collections view
                // shows the same error state as other screens.
                dateInfo.k(ViewStateUtils.connectionErrorFromManager(error, viewModel.resources));
                return;
            }
            case 2: {
                CatalogViewModel viewModel = this.owner;
                List list = (List) obj;
                h_2.e(viewModel, "this$0");
                // An empty or null result list is reported as an error with an empty message
                // rather than as success, so observers never receive a null item.
                if (list != null && list.size() > 0) {
                    MutableLiveData<Resource<CatalogItem>> issues = viewModel.issuesLiveData;
                    // Only the first item of the list is published; the remaining items are
                    // dropped.
                    Object first = cm.q_2.n0(list);
                    h_2.d(first, "it.first()");
                    issues.k(new Resource.Success<>((CatalogItem) first, false, 2));
                } else {
                    viewModel.issuesLiveData.k(new Resource.Error<>("", false, (Throwable) null, false, 12));
                }
                return;
            }
            default: {
                CatalogViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                h_2.e(viewModel, "this$0");
                MutableLiveData<Resource<CatalogItem>> issues = viewModel.issuesLiveData;
                h_2.d(error, "it");
                issues.k(ViewStateUtils.connectionErrorFromManager(error, viewModel.resources));
                return;
            }
        }
    }
}
