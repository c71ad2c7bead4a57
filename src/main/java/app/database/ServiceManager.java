package app.database;

import com.evsanor.pressreader.android.core.Service;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.config2.AppConfig;
import app.core.ServiceRepository;
import model.Country;

/**
 * Builds the sorted lists that the service and country pickers show: the stored services by
 * localized name, with the current one marked, and a catalog's countries by name.
 */
public class ServiceManager {
    public final ServiceRepository repository;
    public final Service currentService;
    public final AppConfig appConfig;

    /**
     * One row of the service picker.
     */
    public static final class ServiceItem {
        public final Service service;
        public final boolean selected;

        public ServiceItem(Service service, boolean selected) {
            this.service = service;
            this.selected = selected;
        }
    }

    public ServiceManager(ServiceRepository repository, Service currentService, AppConfig appConfig) {
        this.repository = repository;
        this.currentService = currentService;
        this.appConfig = appConfig;
    }

    /**
     * Every stored service, ordered by localized name with the rules of the default locale.
     */
    public List<ServiceItem> getServiceItems() {
        List<ServiceItem> items = new ArrayList<>();
        for (Service service : repository.getAll()) {
            // This compares identity, so only the very object passed in as current is marked. An
            // equal copy from the repository is not.
            items.add(new ServiceItem(service, service == currentService));
        }
        // Collator.getInstance() takes the default locale at each call, so the order follows the
        // device's language at that moment.
        Collections.sort(items, new LocalizedNameComparator(this, Collator.getInstance()));
        return items;
    }

    /**
     * A sorted copy: the "_i" entry first, then the rest by name in the default locale.
     */
    public List<Country> sortCountries(Collection<Country> countries) {
        // The list is copied first, so the caller's collection keeps its order. An empty
        // collection gives an empty list.
        List<Country> sorted = new ArrayList<>(countries);
        Collections.sort(sorted, new CountryNameComparator(this, Collator.getInstance()));
        return sorted;
    }
}
