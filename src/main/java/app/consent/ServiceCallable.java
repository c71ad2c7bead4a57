package app.consent;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import java.util.concurrent.Callable;

import app.core.ServiceRepository;
import app.di.AppServices;
import app.login.ServiceRows;
import app.util.ServiceAccess;

/**
 * The service to sign in to, blocking: the current one; else the app's default service; else the
 * default service is created (its name from the app's settings, its url the web service's) and
 * stored, so that the user can sign in on a first start.
 */
public final class ServiceCallable implements Callable<Service> {
    public static final ServiceCallable INSTANCE = new ServiceCallable();

    private ServiceCallable() {
    }

    @Override
    public Service call() {
        Service service = ServiceAccess.getService();
        if (service != null) {
            return service;
        }
        ServiceRepository repository = AppServices.getInstance().getServiceRepository();
        // Without a default service, the one findLatest returns is used before a new one is made.
        service = repository.getDefault();
        if (service == null) {
            service = repository.findLatest();
        }
        if (service != null) {
            return service;
        }
        service = new Service();
        String name = repository.generalInfo.defaultServiceName;
        // A null or empty name from the settings gives "default".
        service.setName(TextUtils.isEmpty(name) ? "default" : name);
        service.url = ServiceEndpoints.getBaseUrl();
        // It is marked default and saved so that the next call finds it through getDefault instead
        // of creating another.
        service.isDefault = true;
        ServiceRows.save(service);
        return service;
    }
}
