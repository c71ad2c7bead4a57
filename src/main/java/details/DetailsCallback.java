package details;

/**
 * Told how far the details of an article have been scrolled, to move the header with it.
 */
public interface DetailsCallback {
    /**
     * Called with the current vertical scroll offset of the details.
     */
    void onScrolled(int scrollY);
}
