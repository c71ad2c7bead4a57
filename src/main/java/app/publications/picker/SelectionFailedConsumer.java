/*
 * Runs when a follow or unfollow fails. It puts the title's selection back as it was, redraws its
 * cell, and posts an error event with Try again and Cancel buttons.
 */
package app.publications.picker;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.core.DialogButton;
import app.core.ErrorEvent;
import io.reactivex.functions.Consumer;

/**
 * The service refused a follow or unfollow of the picker (after its retries): the title's
 * selection goes back to what it was, its cell is drawn again, and the screen offers to try again.
 */
public final class SelectionFailedConsumer implements Consumer<Throwable> {
    public final PublicationsViewModel viewModel;
    public final CatalogItem item;
    public final boolean wasSelected;
    public final boolean isOnboarding;

    public SelectionFailedConsumer(PublicationsViewModel viewModel, CatalogItem item, boolean wasSelected, boolean isOnboarding) {
        this.viewModel = viewModel;
        this.item = item;
        this.wasSelected = wasSelected;
        this.isOnboarding = isOnboarding;
    }

    @Override
    public void accept(Throwable error) {
        // A cleared view model gets no updates; its screen is gone.
        if (viewModel.cleared) {
            return;
        }
        // wasSelected means the failed request was an unfollow, so the title is added back;
        // otherwise the failed follow is undone by removing it.
        if (wasSelected) {
            viewModel.selectedPublications.add(item);
        } else {
            viewModel.selectedPublications.remove(item);
        }
        viewModel.updateScreenMode();
        // Setting the item itself as the state marks this one cell to be drawn again.
        viewModel.publicationsState.setValue(item);
        String message = viewModel.resources.getStringResource(wasSelected
                ? R.string.engage_unfollow_failed : R.string.engage_follow_failed);
        viewModel.filterStates.setValue(new ErrorEvent(item.getTitle(), message,
                new DialogButton(viewModel.resources.getStringResource(R.string.engage_try_again), new Runnable() {
                    @Override
                    public void run() {
                        // Try again repeats the toggle on the restored selection, so it asks for
                        // the same change again.
                        viewModel.toggleSelection(isOnboarding, item);
                    }
                }),
                new DialogButton(viewModel.resources.getStringResource(android.R.string.cancel), null)));
    }
}
