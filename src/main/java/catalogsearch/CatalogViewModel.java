package catalogsearch;

import androidx.lifecycle.ViewModel;

import app.core.ResourceReader;

/**
 * The view model of a search over the catalog, which reads the app's texts.
 */
public class CatalogViewModel extends ViewModel {
    /**
     * The only state this view model holds.
     */
    public final ResourceReader resources;

    public CatalogViewModel(ResourceReader resources) {
        this.resources = resources;
    }
}
