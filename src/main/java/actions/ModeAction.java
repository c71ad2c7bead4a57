package actions;

/**
 * A pending action that applies the given mode.
 */
public class ModeAction implements PendingAction {
    /**
     * The constructor does not check the mode for null.
     */
    public final ActionMode mode;

    public ModeAction(ActionMode mode) {
        this.mode = mode;
    }
}
