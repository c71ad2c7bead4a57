package util;

import java.util.Collection;

import app.core.Resource;

/**
 * Questions screens ask about a loading value.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The value's data, or null for no value. */
    public static <T> T getData(Resource<T> resource) {
        return resource == null ? null : resource.getData();
    }

    /** True when nothing was loaded yet or the last load failed, so a load should start. */
    public static boolean needsLoading(Resource<?> resource) {
        // Loading and loaded values need no load; a failed one does, so screens start it again.
        return resource == null || resource instanceof Resource.Idle || resource instanceof Resource.Error;
    }

    /**
     * True for a value that still shows data loaded before: a failed refresh of it is not shown as
     * an error, the data stays.
     */
    public static boolean isSilent(Resource<?> resource) {
        if (resource == null) {
            return false;
        }
        Object data = resource.getData();
        // An empty collection counts as no data, e.g. an empty list is not silent while a list
        // with one item is.
        return data != null && !(data instanceof Collection && ((Collection<?>) data).isEmpty());
    }
}
