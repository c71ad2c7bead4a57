package datasource;

import app.hub.HubProvider;

/**
 * A feed of articles that the home screen and the reader page through; the id tells the reader
 * which feed an article was opened from.
 */
public interface FeedDataSource extends HubProvider {
    /**
     * The reader uses this id to find the feed an article came from, so ids must tell feeds apart.
     */
    String getId();
}
