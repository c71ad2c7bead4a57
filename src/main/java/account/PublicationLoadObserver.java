package account;

import app.search.PublicationDetailsViewModel;
import io.reactivex.functions.Action;

/**
 * A publication's details are ready to load its state: the title's follow state and its online
 * stories are asked for.
 */
public final class PublicationLoadObserver implements Action {
    public final PublicationDetailsViewModel viewModel;
    public final String cid;

    public PublicationLoadObserver(PublicationDetailsViewModel viewModel, String cid) {
        this.viewModel = viewModel;
        this.cid = cid;
    }

    @Override
    public void run() {
        // This runs once the details are ready; both the status and the follow state depend on
        // them.
        viewModel.loadStatus(cid);
        viewModel.checkFavoriteStatus();
    }
}
