package app.catalog;

import java.util.Date;

/**
 * A catalog query whose answer is kept: when it was last brought up to date.
 */
public class CachedQuery {
    /**
     * Null until the query is answered; each load sets it again.
     */
    public Date lastUpdated;
}
