package fetchers;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.concurrent.Callable;

import api.PublicationRequests;
import app.di.AppServices;
import featured.FeaturedCache;
import permissions.LocationPermissionHelper;

/**
 * Fetches the featured content of the hub's hot spot row: the service's documents for a service
 * that uses documents (GET catalog/v1/documents), else the content of the hot spot the reader is in
 * (GET catalog/v1/hotspots/{hotspotId}). Blocks.
 */
public final class IssueFetcher implements Callable<JsonElement> {
    public final FeaturedCache cache;
    public final Service service;

    public IssueFetcher(FeaturedCache cache, Service service) {
        this.cache = cache;
        this.service = service;
    }

    @Override
    public JsonElement call() throws Exception {
        ServiceRequest request;
        if (service.usesDocuments) {
            request = PublicationRequests.request(service, "catalog/v1/documents");
        } else {
            AppServices services = AppServices.getInstance();
            // A missing app graph, helper or hot zone all count as not being in a hot spot.
            LocationPermissionHelper helper = services == null ? null : services.getLocationPermissionHelper();
            String hotspotId = helper == null || helper.hotzoneInfo == null ? null : helper.hotzoneInfo.hotspotId;
            // With no hot spot id there is no url to ask, so the call fails with an IOException
            // instead of requesting an empty id.
            if (hotspotId == null || hotspotId.isEmpty()) {
                throw new IOException("Not in a hot spot");
            }
            request = PublicationRequests.request(service, "catalog/v1/hotspots/" + hotspotId);
        }
        // Blocks on the network, so call() must run off the main thread.
        return request.executeJson();
    }
}
