/*
 * A no-argument Kotlin function object that detaches a details view's list from the view model's
 * item stream, keeping the view, lifecycle owner and view model it was built with.
 */
package helpers;

import androidx.lifecycle.LifecycleOwner;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import app.search.PublicationDetailsViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Stops the paged list of a details view from following the view model's items. */
public final class PublicationClearAction implements Function0<Unit> {
    public final PublicationDetailsView view;
    public final LifecycleOwner owner;
    public final PublicationDetailsViewModel viewModel;

    public PublicationClearAction(PublicationDetailsView view, LifecycleOwner owner, PublicationDetailsViewModel viewModel) {
        this.view = view;
        this.owner = owner;
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke() {
        // Only observers registered under this owner are dropped, so updates stop reaching it
        // until it observes again.
        viewModel.items.removeObservers(owner);
        return Unit.INSTANCE;
    }
}
