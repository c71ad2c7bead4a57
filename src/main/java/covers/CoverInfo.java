package covers;

/**
 * Where the covers of posts come from: a cover's url is urlPrefix followed by its name.
 */
public class CoverInfo {
    /**
     * Example: prefix "covers/" and name "a.jpg" give "covers/a.jpg"; no separator is added
     * between them.
     */
    public final String urlPrefix;

    public CoverInfo(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }
}
