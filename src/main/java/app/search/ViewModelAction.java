/*
 * Runs an RxJava Action against a FilterViewModel, chosen by kind. Kind 0 reruns refreshIssues
 * with the current search query. Any other kind looks up the subscription store's service and, if
 * there is one, fetches its thumbnail and logo URLs by blocking and stores them on the view model.
 */
package app.search;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;
import app.images.ThumbnailLoader;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelAction implements Action {
    public final int kind;
    public final FilterViewModel viewModel;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FilterViewModel this$0 = this.viewModel;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                final FilterViewModel filterViewModel = this$0;
                // Goes through refreshIssues, which throws if the view model's cids have not been
                // assigned.
                filterViewModel.refreshIssues(filterViewModel.model.searchState.query);
                return;
            default:
                FilterViewModel this$02 = this.viewModel;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                FilterViewModel filterViewModel2 = this$02;
                Service service = AppServices.getInstance().getSubscriptionStore().getService();
                // With no service, both URLs keep their previous values.
                if (service != null) {
                    // blockingGet blocks the calling thread until the Single delivers and rethrows
                    // its error. The thumbnail URL must not be null, while the logo URL may be.
                    Object blockingGet = ThumbnailLoader.getThumbnailUrl(service).blockingGet();
                    Intrinsics.checkNotNullExpressionValue(blockingGet, "getThumbnailUrl(service).blockingGet()");
                    filterViewModel2.thumbnailUrl = (String) blockingGet;
                    filterViewModel2.logoUrl = (String) ThumbnailLoader.getLogoUrl(service).blockingGet();
                    return;
                }
                return;
        }
    }

    public ViewModelAction(FilterViewModel filterViewModel, int i) {
        this.kind = i;
        this.viewModel = filterViewModel;
    }
}
