package content;

/**
 * Module of the content (articles, pages) services.
 */
public class ContentModule {
}
