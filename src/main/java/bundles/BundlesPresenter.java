package bundles;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Holds the bundles offered for a service: the current load state, and the bundles of the last
 * load by service name.
 */
public class BundlesPresenter {
    public final Store bundles = new Store();
    public Service service;
    public final List loaded = new ArrayList();

    public void onBundlesLoaded(Service service, List list) {
        this.service = service;
        // The bundles of the last load replace the earlier ones. The list must not be null, or
        // addAll throws.
        loaded.clear();
        loaded.addAll(list);
    }

    /** The latest bundles resource, published to its observers. */
    public static final class Store {
        /**
         * A BehaviorSubject, so a new subscriber gets the latest resource at once. current() is
         * null before the first publish.
         */
        public final BehaviorSubject<Resource> subject = BehaviorSubject.create();

        public Resource current() {
            return subject.getValue();
        }

        public void publish(Resource resource) {
            subject.onNext(resource);
        }
    }
}
