/*
 * Writes results into a BundlesViewModel's subjects, with kind choosing the subject and the value.
 * Each case first checks that the subject still holds the resource captured at construction, and
 * drops the result if the subject has moved on. Kinds 0 and 3 turn an error into a
 * connection-error resource on the bundles subject, and kind 3 also clears the loading flag. Kind
 * 1 publishes a received state list as a success on the bundle-states subject, and kind 2
 * publishes an error there.
 */
package app.bundles3;

import java.util.List;

import app.core.Resource;
import app.theme.ViewStateUtils;

public final class ErrorHandler implements io.reactivex.functions.Consumer {
    public final BundlesViewModel owner;
    public final Resource resource;
    public final int kind;

    /**
     * The caller picks the kind here; the two-argument constructor always uses kind 0.
     */
    public ErrorHandler(BundlesViewModel viewModel, Resource resource, int i) {
        this.kind = i;
        this.owner = viewModel;
        this.resource = resource;
    }

    public ErrorHandler(Resource resource, BundlesViewModel viewModel) {
        this.kind = 0;
        this.resource = resource;
        this.owner = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Resource currentResource = this.resource;
                BundlesViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                // The captured resource must still be the current one.
                if (kotlin.jvm.internal.Intrinsics.areEqual(currentResource, viewModel.bundlesSubject.getValue())) {
                    io.reactivex.subjects.BehaviorSubject behaviorSubject = viewModel.bundlesSubject;
                    // The connection-error resource is built from the error and the view model's
                    // context.
                    behaviorSubject.onNext(ViewStateUtils.connectionError(error, viewModel.context));
                    return;
                }
                return;
            case 1:
                BundlesViewModel viewModel2 = this.owner;
                Resource currentResource2 = this.resource;
                List states = (List) obj;
                if (kotlin.jvm.internal.Intrinsics.areEqual(viewModel2.bundleStatesSubject.getValue(), currentResource2)) {
                    // Published as a Success that wraps the received list.
                    viewModel2.bundleStatesSubject.onNext(new Resource.Success(states, false, 2));
                    return;
                }
                return;
            case 2:
                BundlesViewModel viewModel3 = this.owner;
                Resource currentResource3 = this.resource;
                Throwable error3 = (Throwable) obj;
                if (kotlin.jvm.internal.Intrinsics.areEqual(viewModel3.bundleStatesSubject.getValue(), currentResource3)) {
                    io.reactivex.subjects.BehaviorSubject behaviorSubject2 = viewModel3.bundleStatesSubject;
                    behaviorSubject2.onNext(ViewStateUtils.connectionError(error3, viewModel3.context));
                    return;
                }
                return;
            default:
                BundlesViewModel viewModel4 = this.owner;
                Resource currentResource4 = this.resource;
                Throwable error4 = (Throwable) obj;
                // Kind 3 runs for any kind other than 0, 1 and 2.
                if (kotlin.jvm.internal.Intrinsics.areEqual(viewModel4.bundlesSubject.getValue(), currentResource4)) {
                    // Loading is cleared only when the error belongs to the current request, so a
                    // stale error leaves the flag as it is.
                    viewModel4.loading = false;
                    io.reactivex.subjects.BehaviorSubject behaviorSubject3 = viewModel4.bundlesSubject;
                    behaviorSubject3.onNext(ViewStateUtils.connectionError(error4, viewModel4.context));
                    return;
                }
                return;
        }
    }
}
