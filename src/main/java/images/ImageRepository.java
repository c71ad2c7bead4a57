package images;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import app.util.ServiceAccess;
import covers.CoverInfo;
import io.reactivex.Observable;

/**
 * Where the images of posts are served: an image's address is the prefix (the current service's
 * v1/images/) followed by the image's name.
 */
public final class ImageRepository {
    private ImageRepository() {
    }

    public static Observable<CoverInfo> observe() {
        // fromCallable reads the service each time the observable is subscribed, not when observe
        // is called.
        return Observable.fromCallable(() -> {
            Service service = ServiceAccess.getService();
            // The default endpoint is used when no service is set or the service has no url.
            String base = service != null && service.url != null ? service.url : ServiceEndpoints.getBaseUrl();
            // A missing slash is added so the prefix always reads base/v1/images/.
            if (!base.endsWith("/")) {
                base = base + "/";
            }
            return new CoverInfo(base + "v1/images/");
        });
    }
}
