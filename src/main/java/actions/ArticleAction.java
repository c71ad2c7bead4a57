package actions;

/**
 * An action of the article menu on an article, the text region it was opened on and the pages it
 * covers; run when the entry is tapped.
 */
public abstract class ArticleAction implements Runnable {
    /**
     * All three are typed as Object, so a subclass must know what it was given.
     */
    public final Object article;
    public final Object region;
    public final Object ids;

    public ArticleAction(Object article, Object region, Object ids) {
        this.article = article;
        this.region = region;
        this.ids = ids;
    }
}
