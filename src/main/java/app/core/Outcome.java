package app.core;

/**
 * A finished request that did not bring data, such as ErrorResult. It is a Result so that the
 * same observers see it beside EmptyState and SuccessResult.
 */
public abstract class Outcome extends Result {

    /**
     * @param marker unused; subclasses pass null.
     */
    protected Outcome(Object marker) {
        // The marker goes to Result unchanged; Outcome keeps nothing of its own.
        super(marker);
    }
}
