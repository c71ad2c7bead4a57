package licensing;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

import fd.LicenseResponseMapper;
import fd.ServiceHelper;
import gd.Endpoints;
import io.reactivex.Single;

/**
 * The licensing service (Endpoints.LICENSING): GET v1/licenses/effective answers the signed-in
 * user's effective licences {"Items":[{"BookId","ProductId","Status","ExpirationDate"}...]}, and
 * GET v1/books/{id}/licenses/effective the one for a book ({} when there is none).
 */
public class LicenseApi {
    public final ServiceHelper serviceHelper;

    public LicenseApi(ServiceHelper serviceHelper) {
        this.serviceHelper = serviceHelper;
    }

    public Single<List<License>> getEffectiveLicenses() {
        return request("v1/licenses/effective").get().map(new LicenseResponseMapper(serviceHelper, 0));
    }

    public Single<License> getEffectiveLicense(int bookId) {
        // The book id goes straight into the path, e.g. 42 gives "v1/books/42/licenses/effective".
        return request("v1/books/" + bookId + "/licenses/effective").get().map(new LicenseResponseMapper(serviceHelper, 1));
    }

    /**
     * Both calls go through here, so they share the licensing base url and the current service.
     */
    private ApiRequest request(String path) {
        String url = Endpoints.LICENSING.getUrl();
        // A missing licensing url becomes an empty base rather than a null passed to ApiRequest.
        return new ApiRequest(url == null ? "" : url, serviceHelper.getCurrentService(), path);
    }
}
