/*
 * Stateless ArticleChangedReason subtype exposed through the shared INSTANCE field.
 */
package app.events;

public final class ArticleReasonFifth extends ArticleChangedReason {

    public static final ArticleReasonFifth INSTANCE = new ArticleReasonFifth();

    public ArticleReasonFifth() {
        super(null);
    }
}
