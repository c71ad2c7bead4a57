/*
 * Stateless ArticleChangedReason subtype exposed through the shared INSTANCE field.
 */
package app.events;

public final class ArticleReasonFirst extends ArticleChangedReason {

    public static final ArticleReasonFirst INSTANCE = new ArticleReasonFirst();

    public ArticleReasonFirst() {
        super(null);
    }
}
