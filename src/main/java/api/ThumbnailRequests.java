package api;

import com.evsanor.pressreader.android.core.Service;

import app.images.ServiceImages;
import io.reactivex.Single;

/**
 * The images of a service under the names the title search asks for them: its thumbnail (see
 * ServiceImages.getThumbnailUrl) and, as the alternate, its logo.
 */
public class ThumbnailRequests extends ServiceImages {

    /**
     * The alternate is exactly the logo URL as getLogoUrl gives it; nothing is added here.
     */
    public static Single<String> getAlternateUrl(Service service) {
        return getLogoUrl(service);
    }
}
