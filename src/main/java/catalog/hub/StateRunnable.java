/*
 * One RxJava Action class whose id selects a step on a PublicationViewModel. Id 0 sets openState
 * to None and clears its disposables, and id 1 reloads publications. Any other id initializes the
 * current subscription service, then refreshes selectedCid from that service's settings and
 * decides whether only a single title is shown.
 */
package catalog.hub;

import app.di.AppServices;

import com.evsanor.pressreader.android.core.Service;

import filters.ServiceFilters;

import model.ServiceInitializer;

import settings.ServiceSettings;

public final class StateRunnable implements io.reactivex.functions.Action {
    public final int id;
    public final PublicationViewModel viewModel;

    public StateRunnable(PublicationViewModel publicationViewModel, int i) {
        this.id = i;
        this.viewModel = publicationViewModel;
    }

    @Override
    public final void run() {
        int i = this.id;
        if (i == 0) {
            PublicationViewModel publicationViewModel = this.viewModel;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel, "this$0");
            publicationViewModel.openState = PublicationViewModel.OpenState.None;
            publicationViewModel.disposables.clear();
        } else if (i == 1) {
            PublicationViewModel publicationViewModel2 = this.viewModel;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel2, "this$0");
            publicationViewModel2.loadPublications();
        } else {
            PublicationViewModel publicationViewModel3 = this.viewModel;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationViewModel3, "this$0");
            Service service = AppServices.getInstance().getSubscriptionStore().getService();
            // Without a current service, selectedCid and isSingleTitle keep their previous values.
            if (service != null) {
                ServiceInitializer.init(service);
                publicationViewModel3.selectedCid = (String) ServiceSettings.of(service).getValue();
                // A single title is forced by the setting or follows when exactly one title
                // matches the service's filters; when the setting is true the count query is
                // skipped by short-circuit evaluation.
                publicationViewModel3.isSingleTitle = AppServices.getInstance().getSettings().publications.singleTitle || AppServices.getInstance().getDataRepository().countTitles(ServiceFilters.of(service)) == 1;
            }
        }
    }
}
