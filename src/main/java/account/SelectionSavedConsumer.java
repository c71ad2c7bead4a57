package account;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.publications.picker.PublicationsViewModel;
import io.reactivex.functions.Consumer;

/**
 * The service saved a follow or unfollow of the picker: its answer (whether the title is followed
 * now) is what the selection shows, and the title's cell is drawn again.
 */
public final class SelectionSavedConsumer implements Consumer<Boolean> {
    public final PublicationsViewModel viewModel;
    public final CatalogItem item;

    public SelectionSavedConsumer(PublicationsViewModel viewModel, CatalogItem item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public void accept(Boolean followed) {
        // An answer that arrives after the view model was cleared changes nothing.
        if (viewModel.cleared) {
            return;
        }
        // A null answer counts as not followed, and the title leaves the selection.
        if (Boolean.TRUE.equals(followed)) {
            viewModel.selectedPublications.add(item);
        } else {
            viewModel.selectedPublications.remove(item);
        }
        viewModel.updateScreenMode();
        // Posting the item tells observers which cell to draw again.
        viewModel.publicationsState.setValue(item);
    }
}
