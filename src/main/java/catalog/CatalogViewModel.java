package catalog;

import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.DataRepository;
import app.di.AppServices;

/**
 * The catalog of one service as a screen shows it: the items in its store, filled by its loader
 * from the catalog items the app has loaded.
 */
public class CatalogViewModel extends ViewModel {
    public final String serviceName;
    public final CatalogStore catalogStore = new CatalogStore();
    public final CatalogLoader catalogLoader = new CatalogLoader(catalogStore);

    public CatalogViewModel(String serviceName) {
        this.serviceName = serviceName;
    }

    /** The catalog of the service in use, for a screen that reads the app's texts. */
    public CatalogViewModel(app.core.ResourceReader resources) {
        // With no service in use serviceName is null, so the loader finds no items.
        this(app.util.ServiceAccess.getService() == null ? null : app.util.ServiceAccess.getService().getName());
    }

    /** The items shown. */
    public static final class CatalogStore {
        private final List<CatalogItem> items = new ArrayList<>();

        public synchronized List<CatalogItem> getItems() {
            // A read-only copy, so a reader never sees a later setItems.
            return Collections.unmodifiableList(new ArrayList<>(items));
        }

        /**
         * Cleared and refilled under the lock, so getItems never sees a half-filled list.
         */
        public synchronized void setItems(List<CatalogItem> newItems) {
            items.clear();
            items.addAll(newItems);
        }
    }

    /** Fills the store with the loaded catalog items of a service, found by its name. */
    public static final class CatalogLoader {
        public final CatalogStore store;

        public CatalogLoader(CatalogStore store) {
            this.store = store;
        }

        public void load(String serviceName, String key) {
            DataRepository repository = AppServices.getInstance().getDataRepository();
            ArrayList<CatalogItem> items = new ArrayList<>();
            for (CatalogItem item : repository.items.values()) {
                // A null serviceName matches nothing, so the store is emptied.
                if (serviceName != null && serviceName.equals(item.serviceName)) {
                    items.add(item);
                }
            }
            // The store is replaced even when nothing matched.
            store.setItems(items);
        }
    }
}
