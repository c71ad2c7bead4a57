package adapters;

import android.graphics.Point;

import androidx.lifecycle.LifecycleOwner;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.search.PublicationDetailsViewModel;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The issues of a title's details page by page: the rows come from the view model's items as
 * they load (see observers.PublicationsObserver).
 */
public class PublicationPagedAdapter extends PublicationListAdapter {
    /**
     * Starts false. The constructor does not set it.
     */
    public boolean isPaged;

    public PublicationPagedAdapter(Point cellSize, boolean selectable, CompositeDisposable disposables,
            LifecycleOwner lifecycleOwner, PublicationDetailsViewModel viewModel, boolean autoSwitchPaged) {
        // Fixed settings for the paged list: the All filter mode, section name overriding on, and
        // no content data check.
        super(cellSize, selectable, disposables, lifecycleOwner, viewModel, autoSwitchPaged, NewspaperFilter.Mode.All, true, false);
    }
}
