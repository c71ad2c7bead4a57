package resourceview;

import androidx.lifecycle.ViewModel;

import app.core.ResourceReader;

/**
 * A screen's view model that reads the app's texts and numbers.
 */
public class ResourceViewModel extends ViewModel {
    public final ResourceReader resources;

    /**
     * The reader is supplied by the caller; the view model does not make its own.
     */
    public ResourceViewModel(ResourceReader resources) {
        this.resources = resources;
    }
}
