package publications;

import cells.CellSettings;

/**
 * The cell settings of the onboarding picker's grids.
 */
public class OnboardingCellSettings extends CellSettings {
    public OnboardingCellSettings() {
        // Cells 104dp wide, with the free badge shown.
        cellWidthDp = 104;
        viewSettings.showFreeBadge = true;
    }
}
