package actions;

/**
 * How a pending action is applied.
 */
public enum ActionMode {
    /**
     * Merge is the only mode, so a ModeAction carries Merge or null.
     */
    Merge
}
