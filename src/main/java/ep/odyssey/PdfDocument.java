package ep.odyssey;

/**
 * The native PDF engine of the reader. Issues are rendered from their PDF only where the engine's
 * library ("odyssey") is packaged with the app; elsewhere the reader falls back to the zoom
 * images.
 */
public final class PdfDocument {
    public static final String LIBRARY_NAME = "odyssey";

    /**
     * Null until the first check; volatile so that a result set on one thread is seen by all
     * others.
     */
    private static volatile Boolean supported;

    private PdfDocument() {
    }

    /**
     * Loads the engine's library on the first call and remembers whether that worked; later
     * calls give the same answer without trying again.
     */
    public static boolean isPDFSupported() {
        Boolean result = supported;
        if (result == null) {
            synchronized (PdfDocument.class) {
                // Checked again under the lock, so two threads that race here load the library
                // only once.
                result = supported;
                if (result == null) {
                    boolean loaded;
                    try {
                        System.loadLibrary(LIBRARY_NAME);
                        loaded = true;
                    } catch (Throwable e) {
                        loaded = false;
                    }
                    result = loaded;
                    supported = result;
                }
            }
        }
        return result;
    }
}
