package fd;

import android.content.Context;

import app.config2.GeneralInfo;
import app.core.SubscriptionStore;

/**
 * The content service (Endpoints.CONTENT), which binds a book's content licence to this device:
 * POST v1/content/{contentId}/license with {"deviceKey":"..."} answers {"ContentId","Key",
 * "Urls":[...],"Status","ExpirationDate"}; a user without a licence to the content is refused.
 */
public class ContentApi {
    public final SubscriptionStore serviceManager;
    public final DeviceInfo deviceInfo;

    public ContentApi(SubscriptionStore serviceManager, Context context) {
        this.serviceManager = serviceManager;
        // DeviceInfo keeps the context and reads the installation key on every call.
        this.deviceInfo = new DeviceInfo(context);
    }

    /**
     * The device as the content service knows it: by the installation's key.
     */
    public static final class DeviceInfo {
        public final Context context;

        public DeviceInfo(Context context) {
            this.context = context;
        }

        public String getDeviceKey() {
            // The installation's key is what identifies this device when a licence is bound to it.
            return GeneralInfo.installKey(context);
        }
    }
}
