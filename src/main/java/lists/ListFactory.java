package lists;

import java.util.Collections;
import java.util.List;

/**
 * Small list builders.
 */
public final class ListFactory {

    /**
     * Only static builders; never instantiated.
     */
    private ListFactory() {
    }

    /** An unmodifiable list holding only the given element. */
    public static <T> List<T> listOf(T element) {
        // add and set on the result throw UnsupportedOperationException.
        return Collections.singletonList(element);
    }
}
