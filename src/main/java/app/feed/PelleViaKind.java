package app.feed;

/**
 * How a feed adapter lays its rows out: in a grid of columns, or one row across the width.
 */
public enum PelleViaKind {
    GRID,
    SINGLE_COLUMN;

    public static PelleViaKind of(boolean singleSpan) {
        // of(true) gives SINGLE_COLUMN; of(false) gives GRID.
        return singleSpan ? SINGLE_COLUMN : GRID;
    }
}
