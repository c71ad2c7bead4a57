package news;

/**
 * The news feed.
 */
public class NewsFeed {
}
