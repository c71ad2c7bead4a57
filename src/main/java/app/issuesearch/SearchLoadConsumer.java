/*
 * Handles the outcome of a PublicationsSearchViewModel search, branching on kind: 1 treats the
 * value as a PublicationsSearchResult, 0 and every other kind as an error. Each branch acts only
 * while resultLiveData still equals the Loading value the consumer was built with, so the outcome
 * of a search replaced since then is dropped. An error turns the current value into a failure
 * copy; a result becomes a Success whose flag tells whether a full page of newspapers came back.
 */
package app.issuesearch;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import app.core.Resource;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class SearchLoadConsumer implements Consumer {

    /**
     * Picks the branch of accept; one class serves as both success and error handler.
     */
    public final int kind;

    public final PublicationsSearchViewModel viewModel;

    /**
     * The Loading value set when the search began, compared by equals with the current value.
     */
    public final Resource.Loading startLoadingValue;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                PublicationsSearchViewModel this$0 = viewModel;
                Resource.Loading this$1 = startLoadingValue;
                Throwable thr = (Throwable) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(this$1, "$startLoadingValue");
                // A later search or a reset has changed the value when this fails, and the error
                // is ignored.
                if (Intrinsics.areEqual(this$0.resultLiveData.getValue(), this$1)) {
                    MutableLiveData q2 = this$0.resultLiveData;
                    Object d2 = q2.getValue();
                    Intrinsics.checkNotNull(d2);
                    // Copies from the current value so the data shown before loading stays in the
                    // failure.
                    q2.setValue(Resource.copyFailure((Resource) d2, "", true, null, false, 12, null));
                    return;
                }
                return;
            case 1:
                PublicationsSearchViewModel this$02 = viewModel;
                Resource.Loading this$12 = startLoadingValue;
                PublicationsSearchResult result = (PublicationsSearchResult) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(this$12, "$startLoadingValue");
                if (Intrinsics.areEqual(this$02.resultLiveData.getValue(), this$12)) {
                    Resource<List<CatalogItem>> newspapers = result.getNewspapers();
                    MutableLiveData<Resource<PublicationsSearchResult>> liveData = this$02.resultLiveData;
                    List<CatalogItem> data = newspapers.getData();
                    // True only when the newspaper count equals pageSize: with pageSize 18, 18
                    // items give true, 7 items or no data give false.
                    liveData.setValue(new Resource.Success<>(result, data != null && data.size() == this$02.pageSize));
                    return;
                }
                return;
            default:
                PublicationsSearchViewModel this$03 = viewModel;
                Resource.Loading this$13 = startLoadingValue;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intrinsics.checkNotNullParameter(this$13, "$startLoadingValue");
                if (Intrinsics.areEqual(this$03.resultLiveData.getValue(), this$13)) {
                    MutableLiveData q2 = this$03.resultLiveData;
                    Object d2 = q2.getValue();
                    Intrinsics.checkNotNull(d2);
                    q2.setValue(Resource.copyFailure((Resource) d2, "", true, null, false, 12, null));
                    return;
                }
                return;
        }
    }

    /**
     * The view model and Loading value are shared by both handlers of one search.
     */
    public SearchLoadConsumer(PublicationsSearchViewModel publicationsSearchViewModel, Resource.Loading loading, int kind) {
        this.kind = kind;
        this.viewModel = publicationsSearchViewModel;
        this.startLoadingValue = loading;
    }
}
