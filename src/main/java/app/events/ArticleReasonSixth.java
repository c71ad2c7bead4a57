/*
 * Stateless ArticleChangedReason subtype exposed through the shared INSTANCE field.
 */
package app.events;

public final class ArticleReasonSixth extends ArticleChangedReason {

    public static final ArticleReasonSixth INSTANCE = new ArticleReasonSixth();

    public ArticleReasonSixth() {
        super(null);
    }
}
