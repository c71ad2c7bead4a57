/*
 * Reacts to session events for a BundlesViewModel, with kind choosing the reaction. Kind 0 reloads
 * bundles after a login event that reports a logged-in user. Kind 1 tears the view model down when
 * the logged-out service is the current one. Kind 2 resets bundle states to idle and reloads while
 * a service is set. Every other kind calls reset.
 */
package app.bundles3;

import app.core.Resource;
import events.LoginEvent;
import events.LogoutEvent;

public final class ResourceEventHandler implements io.reactivex.functions.Consumer {
    public final BundlesViewModel owner;
    public final int kind;

    public ResourceEventHandler(BundlesViewModel viewModel, int i) {
        this.kind = i;
        this.owner = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BundlesViewModel viewModel = this.owner;
                LoginEvent loginEvent = (LoginEvent) obj;
                // A login event that does not report a logged-in user changes nothing.
                if (loginEvent.data.loggedIn) {
                    viewModel.loadBundles();
                    return;
                }
                return;
            case 1:
                BundlesViewModel viewModel2 = this.owner;
                LogoutEvent logoutEvent = (LogoutEvent) obj;
                // A logout for any other service is ignored.
                if (kotlin.jvm.internal.Intrinsics.areEqual(viewModel2.currentService, logoutEvent.service)) {
                    viewModel2.currentService = null;
                    // Each running subscription is disposed and its field nulled before the
                    // repository and subjects are cleared.
                    io.reactivex.disposables.Disposable disposable = viewModel2.bundlesDisposable;
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    viewModel2.bundlesDisposable = null;
                    io.reactivex.disposables.Disposable disposable2 = viewModel2.statusDisposable;
                    if (disposable2 != null) {
                        disposable2.dispose();
                    }
                    viewModel2.statusDisposable = null;
                    viewModel2.repository.clear();
                    // All four subjects go back to Idle, so observers see no data left from the
                    // logged-out service.
                    viewModel2.bundlesSubject.onNext(new Resource.Idle());
                    viewModel2.bundleStatesSubject.onNext(new Resource.Idle());
                    viewModel2.visibleBundlesSubject.onNext(new Resource.Idle());
                    viewModel2.resourceSubject.onNext(new Resource.Idle());
                    return;
                }
                return;
            case 2:
                BundlesViewModel viewModel3 = this.owner;
                if (viewModel3.currentService != null) {
                    // States are set to Idle before loadBundles runs, so observers see the old
                    // states dropped first.
                    viewModel3.bundleStatesSubject.onNext(new Resource.Idle());
                    viewModel3.loadBundles();
                    return;
                }
                return;
            case 3:
                BundlesViewModel viewModel4 = this.owner;
                viewModel4.reset();
                return;
            default:
                BundlesViewModel viewModel5 = this.owner;
                viewModel5.reset();
                return;
        }
    }
}
