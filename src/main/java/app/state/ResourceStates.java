package app.state;

import app.core.Resource;

/**
 * Questions and changes of a loading value that the publisher's home needs.
 */
public final class ResourceStates {

    private ResourceStates() {
    }

    /** The value's data, or null. */
    public static <T> T dataOrNull(Resource<T> resource) {
        return resource == null ? null : resource.getData();
    }

    /** True for a finished load (a success or a failure). */
    public static boolean isLoaded(Resource<?> resource) {
        // Idle, Loading and null all count as not loaded.
        return resource instanceof Resource.Success || resource instanceof Resource.Error;
    }

    public static boolean isError(Resource<?> resource) {
        return resource instanceof Resource.Error;
    }

    /** A loading value that keeps the data of the value given. */
    public static <T> Resource<T> toLoading(Resource<T> resource) {
        // The data stays visible while reloading. Null gives a Loading with no data.
        return new Resource.Loading<>(resource == null ? null : resource.getData());
    }
}
