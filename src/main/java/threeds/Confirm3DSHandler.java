package threeds;

import com.evsanor.pressreader.android.core.net.Confirm3DSService;

/**
 * Confirms card payments (3-D Secure) through the service's confirmation requests.
 */
public final class Confirm3DSHandler {
    public final Confirm3DSService service;

    public Confirm3DSHandler(Confirm3DSService service) {
        this.service = service;
    }
}
