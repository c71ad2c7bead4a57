package reading;

/**
 * Asks the reading screen to switch to a view mode; posted on the event bus.
 */
public class ViewModes {

    /** How an issue is shown. */
    public enum ViewMode {
        Title,
        PageView,
        PageSlider,
        TextView,
        Radio
    }

    /**
     * The mode the reading screen is asked to switch to.
     */
    public final ViewMode mode;

    public ViewModes(ViewMode mode) {
        this.mode = mode;
    }
}
