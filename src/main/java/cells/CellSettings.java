package cells;

import app.publications2.PublicationCellBinder;

/**
 * How a grid of title cells draws and answers them: the listener that picks titles and loads
 * their covers, for the cells and for the views inside them.
 */
public class CellSettings {
    /**
     * Answers taps on whole cells; the views inside a cell answer through viewSettings.listener,
     * which is set on its own.
     */
    public PublicationCellBinder.PublicationListener listener;
    public final ViewSettings viewSettings = new ViewSettings();
    /** The cover width of a cell, in dp. */
    public int cellWidthDp = 104;

    /** The settings of the views inside a cell. */
    public static class ViewSettings {
        public PublicationCellBinder.PublicationListener listener;
        /** Whether a free title shows its badge. */
        public boolean showFreeBadge = true;
    }
}
