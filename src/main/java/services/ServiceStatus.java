package services;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The status of the app's services.
 */
public class ServiceStatus {
    /**
     * Names of the services whose failure the user has already been told of in this process, so
     * each failure is reported once.
     */
    public final Set<String> reportedServices = Collections.synchronizedSet(new HashSet<String>());
}
