package featured;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import app.core.Resource;
import app.issuesearch.FeaturedContent;
import app.util.ServiceAccess;
import io.reactivex.disposables.CompositeDisposable;

/**
 * What the hub's hot spot row shows: the featured publications of the service, and the featured
 * content (publications and documents) of the hot spot the reader is in, with the hot spot's name.
 * Each is loaded once, from Idle; reset() makes both load again.
 */
public final class FeaturedCache {
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Empty rather than null, both at the start and after reset.
     */
    public String hotSpotName = "";
    public Resource<List<FeaturedContent>> contentResource = new Resource.Idle<>();
    public Resource<List<CatalogItem>> publicationsResource = new Resource.Idle<>();

    /** The service whose featured content is shown. */
    public Service getService() {
        // Read on each call, not stored, so it follows the service now in use.
        return ServiceAccess.getService();
    }

    /**
     * Going back to Idle lets both loads run again; loads already under way are not stopped.
     */
    public void reset() {
        hotSpotName = "";
        contentResource = new Resource.Idle<>();
        publicationsResource = new Resource.Idle<>();
    }
}
