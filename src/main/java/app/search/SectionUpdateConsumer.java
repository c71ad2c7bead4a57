package app.search;

import io.reactivex.functions.Consumer;

/**
 * Hears the updates of one section of the publications hub (CatalogSubscriptions) and tells the
 * hub's view model which section changed, through its refresh signal.
 */
public final class SectionUpdateConsumer implements Consumer<Object> {
    public final PublicationsHubViewModel viewModel;
    public final int sectionIndex;

    public SectionUpdateConsumer(PublicationsHubViewModel viewModel, int sectionIndex) {
        this.viewModel = viewModel;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public void accept(Object update) {
        // The update's value is ignored. Only this section's index is passed on, so the hub knows
        // which section changed.
        viewModel.refreshSignal.onNext(sectionIndex);
    }
}
