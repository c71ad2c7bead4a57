package pages;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of an issue kept together (a bookmark of pages): its id, the key of its issue, its pages
 * and the one it opens at.
 */
public class PageSet {
    public String id;
    public String key;
    public final List<Page> pages = new ArrayList<>();
    public int startPage;

    /** A page of the set: its number in the issue, the date, and its image. */
    public static class Page {
        public int number;
        public String date;
        public String imageUrl;
    }
}
