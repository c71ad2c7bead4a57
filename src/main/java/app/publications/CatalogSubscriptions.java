/*
 * Subscribes the given observable with a SectionUpdateConsumer tied to one section index of the
 * hub view model. The subscription is added to the caller's composite, so disposing that composite
 * ends it.
 */
package app.publications;

import io.reactivex.disposables.CompositeDisposable;
import app.search.PublicationsHubViewModel;
import app.search.SectionUpdateConsumer;
import io.reactivex.Observable;

public final class CatalogSubscriptions {

    public static void observeCatalog(PublicationsHubViewModel publicationsViewModel, int sectionIndex,
                                      Observable observable,
                                      CompositeDisposable sectionsDisposables) {
        CompositeDisposable compositeDisposable = sectionsDisposables;
        compositeDisposable.add(observable
                .subscribe(new SectionUpdateConsumer(publicationsViewModel, sectionIndex)));
    }
}
