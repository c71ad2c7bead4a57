package publicationsearch;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.core.Resource;

/**
 * Loads the publications of a search for a service through a search repository, and keeps the
 * state of the last load.
 */
public class SearchLoader {
    public final Repository repository;
    public Resource resource;

    public SearchLoader(Repository repository) {
        this.repository = repository;
        // Idle until a SearchCallback stores the first result.
        this.resource = new Resource.Idle<>();
    }

    /** Runs publication searches for a filter. */
    public interface Repository {
        /**
         * The result arrives through the callback.
         */
        void search(NewspaperFilter filter, SearchCallback callback);
    }
}
