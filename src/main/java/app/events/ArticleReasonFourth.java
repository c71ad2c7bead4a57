/*
 * Stateless ArticleChangedReason subtype exposed through the shared INSTANCE field.
 */
package app.events;

public final class ArticleReasonFourth extends ArticleChangedReason {

    public static final ArticleReasonFourth INSTANCE = new ArticleReasonFourth();

    public ArticleReasonFourth() {
        super(null);
    }
}
