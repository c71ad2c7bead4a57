package model;

/**
 * What the onboarding picker's view model says of its screen: with a selection the button goes
 * on, without one it skips, hidden while nothing is loaded; editMode (the picker opened to edit
 * what was picked) makes the button "Done".
 */
public abstract class ScreenMode extends ContinueButtonState {

    /**
     * Package-private. The nested states extend ContinueButtonState's own states, not ScreenMode,
     * so instanceof ScreenMode is false for them.
     */
    ScreenMode() {
    }

    /**
     * editMode is passed through unchanged to the Active state.
     */
    public static final class WithSelection extends ContinueButtonState.Active {
        public WithSelection(boolean editMode) {
            super(editMode);
        }
    }

    public static final class WithoutSelection extends ContinueButtonState.Inactive {
        public WithoutSelection(boolean editMode) {
            super(editMode);
        }
    }

    public static final class Hidden extends ContinueButtonState.Hidden {
    }
}
