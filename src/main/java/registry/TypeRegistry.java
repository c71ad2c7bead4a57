package registry;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide list of the model classes that tables store as serialized data, looked up by
 * class name when the data is read back.
 */
public final class TypeRegistry {
    public static final TypeRegistry instance = new TypeRegistry();

    public final ConcurrentHashMap<String, Class<?>> types = new ConcurrentHashMap<>();

    /**
     * Registering the same class again changes nothing.
     */
    public void register(Class<?> type) {
        // Keyed by class name, so a different class with the same name replaces the earlier one.
        types.put(type.getName(), type);
    }

    public boolean isRegistered(Class<?> type) {
        // An identity check: a same-named class from another class loader does not count.
        return types.get(type.getName()) == type;
    }

    /**
     * The registered class with this name, or null.
     */
    public Class<?> find(String name) {
        // ConcurrentHashMap rejects null keys, so a null name gives null instead of throwing.
        return name == null ? null : types.get(name);
    }
}
