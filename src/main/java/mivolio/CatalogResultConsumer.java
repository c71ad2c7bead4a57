/*
 * Routes the results of the catalog view model's Rx loads into its LiveData. The kind fixed at
 * construction picks the branch of accept. Kinds 0 and 1 handle the collections Single's success
 * and error, and kind 2 and every other kind handle the issue search's success and error. Each
 * branch calls setValue, which LiveData allows only on the main thread, so both Singles in
 * CatalogViewModel observe on it first.
 */
package mivolio;

import androidx.lifecycle.MutableLiveData;

import collection.CollectionList;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.core.Resource;

import app.theme.ViewStateUtils;

public final class CatalogResultConsumer implements Consumer {
    /**
     * Selects the branch of accept; it is set once in the constructor and never changed.
     */
    public final int kind;
    /**
     * The view model whose LiveData each branch writes; its fields are read again on every call.
     */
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
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                MutableLiveData<Resource<CollectionList>> dateInfo = viewModel.dateInfoLiveData;
                Intrinsics.checkNotNullExpressionValue(collections, "it");
                // Replaces whatever state dateInfoLiveData held, such as the one loadCollections
                // posted before fetching, with a Success wrapping the loaded list.
                dateInfo.setValue(new Resource.Success<>(collections, false, 2));
                return;
            }
            case 1: {
                CatalogViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                MutableLiveData<Resource<CollectionList>> dateInfo = viewModel.dateInfoLiveData;
                Intrinsics.checkNotNullExpressionValue(error, "it");
                // ViewStateUtils turns the error into an error Resource using the view model's
                // ResourceReader, so collections observers see a failure state.
                dateInfo.setValue(ViewStateUtils.connectionErrorFromManager(error, viewModel.resources));
                return;
            }
            case 2: {
                CatalogViewModel viewModel = this.owner;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Only the first match is kept: for a list of three items, the element at index 0
                // is published. A null or empty list publishes an error Resource with an empty
                // message instead.
                if (list != null && list.size() > 0) {
                    MutableLiveData<Resource<CatalogItem>> issues = viewModel.issuesLiveData;
                    Object first = kotlin.collections.CollectionsKt.first(list);
                    Intrinsics.checkNotNullExpressionValue(first, "it.first()");
                    issues.setValue(new Resource.Success<>((CatalogItem) first, false, 2));
                } else {
                    viewModel.issuesLiveData.setValue(new Resource.Error<>("", false, null, false, 12));
                }
                return;
            }
            // Reached for kind 3, which init passes as the issue search's error handler; the
            // argument is cast to Throwable, so any other unexpected kind also lands here with
            // that cast.
            default: {
                CatalogViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                MutableLiveData<Resource<CatalogItem>> issues = viewModel.issuesLiveData;
                Intrinsics.checkNotNullExpressionValue(error, "it");
                issues.setValue(ViewStateUtils.connectionErrorFromManager(error, viewModel.resources));
                return;
            }
        }
    }
}
