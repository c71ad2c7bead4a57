package app.publications;

import app.disposables.DisposableGroup;
import app.search.PublicationsHubViewModel;
import app.search.SectionUpdateConsumer;
import app.streams.EventSource;

public final class CatalogSubscriptions {

    /**
     * Each subscription is added to the given group, so disposing the group stops updates for
     * every section it holds; sectionIndex tells the consumer which section to update.
     */
    public static void observeCatalog(PublicationsHubViewModel publicationsViewModel, int sectionIndex,
                                      EventSource observable,
                                      DisposableGroup sectionsDisposables) {
        DisposableGroup compositeDisposable = sectionsDisposables;
        compositeDisposable.add(observable
                .subscribe(new SectionUpdateConsumer(publicationsViewModel, sectionIndex)));
    }
}
