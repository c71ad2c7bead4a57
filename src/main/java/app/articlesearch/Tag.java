package app.articlesearch;

/**
 * A trending search tag: the text that a tap on it searches for.
 */
public class Tag {
    public final String value;

    public Tag(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
