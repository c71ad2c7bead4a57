package app.core;

/**
 * State of a request shown by a screen: EmptyState before anything happened, SuccessResult with
 * the data, or an Outcome such as ErrorResult. Subclasses pass null to the constructor.
 */
public abstract class Result {

    /**
     * @param marker unused; subclasses pass null.
     */
    protected Result(Object marker) {
    }
}
