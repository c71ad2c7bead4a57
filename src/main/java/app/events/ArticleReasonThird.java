/*
 * Stateless ArticleChangedReason subtype exposed through the shared INSTANCE field.
 */
package app.events;

public final class ArticleReasonThird extends ArticleChangedReason {

    public static final ArticleReasonThird INSTANCE = new ArticleReasonThird();

    public ArticleReasonThird() {
        super(null);
    }
}
