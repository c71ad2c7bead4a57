/*
 * Handles the outcome of a NewspaperSearchViewModel search, branching on kind: 0 takes a
 * PublicationsSearchResult, any other kind an error. Each branch writes resultLiveData only while
 * it still equals the Loading value the search set, so a later search or reset wins over an older
 * outcome.
 */
package app.issuesearch;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import androidx.lifecycle.MutableLiveData;
import app.core.Resource;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultConsumer implements Consumer {

    public final int kind;

    public final NewspaperSearchViewModel viewModel;

    public final Resource.Loading startLoadingValue;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                NewspaperSearchViewModel this$0 = viewModel;
                Resource.Loading this$1 = startLoadingValue;
                PublicationsSearchResult result = (PublicationsSearchResult) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(this$1, "$startLoadingValue");
                // Fails once another search or a reset has replaced the Loading value, and the
                // result is then dropped.
                if (Intrinsics.areEqual(this$0.resultLiveData.getValue(), this$1)) {
                    MutableLiveData<Resource<PublicationsSearchResult>> liveData = this$0.resultLiveData;
                    Intrinsics.checkNotNullExpressionValue(result, "result");
                    // Unlike the publications search, this Success never reports a full page.
                    liveData.setValue(new Resource.Success<>(result, false, 2));
                    return;
                }
                return;
            default:
                NewspaperSearchViewModel this$02 = viewModel;
                Resource.Loading this$12 = startLoadingValue;
                Throwable thr = (Throwable) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(this$12, "$startLoadingValue");
                // Fails once another search or a reset has replaced the Loading value, and the
                // error is then dropped.
                if (Intrinsics.areEqual(this$02.resultLiveData.getValue(), this$12)) {
                    MutableLiveData q2 = this$02.resultLiveData;
                    Object d2 = q2.getValue();
                    Intrinsics.checkNotNull(d2);
                    // A failure copy of the current value, keeping the data shown before loading.
                    q2.setValue(Resource.copyFailure((Resource) d2, "", true, null, false, 12, null));
                    return;
                }
                return;
        }
    }

    public SearchResultConsumer(NewspaperSearchViewModel newspaperSearchViewModel, Resource.Loading loading, int kind) {
        this.kind = kind;
        this.viewModel = newspaperSearchViewModel;
        this.startLoadingValue = loading;
    }
}
