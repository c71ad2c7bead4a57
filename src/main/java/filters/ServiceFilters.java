package filters;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/** Catalog filters of a service as a whole. */
public final class ServiceFilters {
    private ServiceFilters() {
    }

    /** Every title of the service. */
    public static NewspaperFilter of(Service service) {
        // Each call gives a new filter, so a caller may change it without touching another's.
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        filter.setService(service);
        return filter;
    }
}
