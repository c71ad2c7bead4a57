package pk;

/**
 * One entry of an issue's table of contents: a section title and the page it starts on.
 */
public class Entry {
    public String title;
    public int pageNumber;

    /**
     * Leaves title null and pageNumber 0 until they are set.
     */
    public Entry() {
    }

    public Entry(String title, int pageNumber) {
        this.title = title;
        this.pageNumber = pageNumber;
    }
}
