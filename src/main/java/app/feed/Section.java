package app.feed;

/**
 * A home-feed section that a search suggestion opens: its title, its id (the query that fills
 * it) and its weight among the sections.
 */
public class Section {
    /**
     * All fields are final; a changed section must be built anew.
     */
    public final String title;
    public final String id;
    public final double weight;

    public Section(String title, String id, double weight) {
        this.title = title;
        this.id = id;
        this.weight = weight;
    }
}
