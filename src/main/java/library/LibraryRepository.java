package library;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;

/**
 * The optional parts of the app by name (e.g. "library", which authorizes orders through a linked
 * external account). A part is there once its code registered it; loading a part that is not
 * there fails.
 */
public class LibraryRepository {
    /**
     * ConcurrentHashMap lets parts register and load from different threads. It rejects null keys
     * and values, so a null name or module throws.
     */
    private final ConcurrentHashMap<String, Object> modules = new ConcurrentHashMap<>();

    public void register(String name, Object module) {
        modules.put(name, module);
    }

    public void unregister(String name) {
        modules.remove(name);
    }

    public Single load(String name) {
        // The lookup happens when load is called, not on subscription. A module registered
        // afterwards is not seen by the returned Single.
        Object module = modules.get(name);
        if (module == null) {
            return Single.error(new IllegalStateException("The " + name + " module is not available"));
        }
        return Single.just(module);
    }
}
