package lists;

import java.util.ArrayList;
import java.util.List;

import articles.Article;
import listitems.Block;

/**
 * What a list of saved things holds: its articles, and its blocks (articles and page sets) in order.
 */
public class ListContent {
    /**
     * Both lists start empty, and callers fill them in place.
     */
    public final List<Article> articles = new ArrayList<>();
    public final List<Block> blocks = new ArrayList<>();
}
