package banners;

/**
 * What a tap on a hub banner does.
 */
public interface Action {
    /**
     * Called once per tap; nothing is returned to the banner.
     */
    void perform();
}
