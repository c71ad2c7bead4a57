package viewmodel;

import app.publications.picker.PublicationsViewModel;
import io.reactivex.functions.Consumer;

/**
 * An event after which the onboarding picker's titles are loaded again, by kind: 0 the catalog
 * changed, 1 the subscriptions changed, 2 the profile changed, 3 a user signed in (the service in
 * use may be another one).
 */
public final class EventConsumer implements Consumer<Object> {
    public final PublicationsViewModel viewModel;
    /**
     * Every kind leads to the same reload; accept does not read it.
     */
    public final int kind;

    public EventConsumer(PublicationsViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        // A cleared view model ignores events, so nothing is loaded after it is gone.
        if (viewModel.cleared) {
            return;
        }
        viewModel.reload();
    }
}
