package publications;

import com.evsanor.pressreader.android.core.ApplicationServices;

/**
 * Manages the publications of the app's services.
 */
public class PublicationsManager {
    public final ApplicationServices applicationServices;

    public PublicationsManager(ApplicationServices applicationServices) {
        // Final, so the manager keeps the same services for its whole life.
        this.applicationServices = applicationServices;
    }
}
