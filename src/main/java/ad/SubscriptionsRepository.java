/*
 * Groups the subscription remote data source, its device cache, the raw API, a mapper and the app
 * configuration. The constructor stores each one as passed, in a final field, and no other logic
 * runs.
 */
package ad;

import app.cachestore.SubscriptionCache;
import app.config2.AppConfig;
import vc.SubscriptionsApi;
import wc.SubscriptionsRemoteDataSource;
import zc.SubscriptionsMapper;

/** The account's subscriptions: from the server, cached on the device (see ServiceFactory). */
public class SubscriptionsRepository {
    public final SubscriptionsRemoteDataSource remoteDataSource;
    public final SubscriptionCache cache;
    public final SubscriptionsApi api;
    public final SubscriptionsMapper mapper;
    public final AppConfig appConfig;

    /**
     * No argument is checked, so a null is stored as given.
     */
    public SubscriptionsRepository(SubscriptionsRemoteDataSource remoteDataSource, SubscriptionCache cache,
            SubscriptionsApi api, SubscriptionsMapper mapper, AppConfig appConfig) {
        this.remoteDataSource = remoteDataSource;
        this.cache = cache;
        this.api = api;
        this.mapper = mapper;
        this.appConfig = appConfig;
    }
}
