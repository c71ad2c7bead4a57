package articles;

/**
 * A topic of an article: its id, which also names the collection of the articles that share it,
 * and its name.
 */
public class ArticleTag {
    public final String id;
    public final String name;

    public ArticleTag(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
