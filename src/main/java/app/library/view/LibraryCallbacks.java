package app.library.view;

/**
 * Callbacks of the library's background checks.
 */
public final class LibraryCallbacks {

    /**
     * Only holds the Listener interface; it has no instances.
     */
    private LibraryCallbacks() {
    }

    /**
     * Told whether the thing checked for (a player, a promotion) is ready.
     */
    public interface Listener {
        void onResult(boolean ready);
    }
}
