package onboarding;

import decoration.SpacingDecoration;

/**
 * The vertical space between the rows of the onboarding grids.
 */
public final class CellSpacingDecoration extends SpacingDecoration {
    /**
     * The spacing is passed unchanged to SpacingDecoration.
     */
    public CellSpacingDecoration(int spacing) {
        super(spacing);
    }
}
