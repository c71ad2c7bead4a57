/*
 * Stateless ArticleChangedReason subtype exposed through the shared INSTANCE field.
 */
package app.events;

public final class ArticleReasonSecond extends ArticleChangedReason {

    public static final ArticleReasonSecond INSTANCE = new ArticleReasonSecond();

    public ArticleReasonSecond() {
        super(null);
    }
}
