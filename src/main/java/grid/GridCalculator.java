package grid;

/** The sizes of a grid's cells. */
public final class GridCalculator {
    private GridCalculator() {
    }

    /**
     * The width of a cell when columns cells (at most maxColumns), each followed by spacing, fill
     * width; never below 1.
     */
    public static int cellWidth(int spacing, int columns, int width, int maxColumns) {
        // The count is kept between 1 and maxColumns, so zero or negative columns never divide by
        // zero.
        int count = Math.max(1, Math.min(columns, maxColumns));
        // E.g. spacing 8, 3 columns, width 360: (360 - 24) / 3 = 112.
        return Math.max(1, (width - spacing * count) / count);
    }
}
