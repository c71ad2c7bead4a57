/*
 * Each change looks up the details view's list by id and passes the new rows to that list's
 * adapter.
 */
package observers;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import java.util.List;

import app.search.PublicationDetailsViewModel;

/** Hands the issues that the details' view model loaded to the paged list of the details view. */
public final class PublicationsObserver implements Observer<List<HubItemView<?>>> {
    public final PublicationDetailsView view;
    public final PublicationDetailsViewModel viewModel;

    public PublicationsObserver(PublicationDetailsView view, PublicationDetailsViewModel viewModel) {
        this.view = view;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(List<HubItemView<?>> rows) {
        RecyclerView list = view.findViewById(R.id.publications_detailed_items_view);
        // The list is looked up again on every change, so rows that arrive while the view has no
        // such list, or while its adapter is of another type, are dropped without error.
        if (list != null && list.getAdapter() instanceof PublicationAdapter) {
            ((PublicationAdapter) list.getAdapter()).submitItems(rows);
        }
    }
}
