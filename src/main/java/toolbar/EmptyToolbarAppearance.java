package toolbar;

/**
 * A toolbar appearance that adds nothing to the toolbar; kind tells which container uses it.
 */
public class EmptyToolbarAppearance {
    public final int kind;

    public EmptyToolbarAppearance(int kind) {
        this.kind = kind;
    }
}
