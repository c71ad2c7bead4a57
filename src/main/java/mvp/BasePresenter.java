package mvp;

/**
 * A presenter whose work stops when its screen is destroyed.
 */
public interface BasePresenter {
    /**
     * Called when the screen is destroyed; there is no hook to start the work again afterwards.
     */
    void destroy();
}
