package app.events;

/**
 * Why an article changed; each reason is a stateless singleton subclass (see ArticleReasonFirst
 * and the others), so reasons compare by identity.
 */
public abstract class ArticleChangedReason {

    /**
     * @param marker unused; subclasses pass null.
     */
    protected ArticleChangedReason(Object marker) {
    }

    @Override
    public String toString() {
        // Logs show the subclass's name, such as ArticleReasonFirst; equality stays by identity.
        return getClass().getSimpleName();
    }
}
