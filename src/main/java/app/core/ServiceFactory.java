/*
 * Acts as a javax.inject Provider that builds one of three repositories, chosen by variant: 0
 * gives a ServiceRepository, 1 a SubscriptionsRepository and any other value a
 * PurchasesRepository. The static create methods fix which provider goes into which of the five
 * untyped slots. get casts each slot back to the type its variant expects, so the slot order in a
 * create method must match the cast order in the matching case. Each get call asks all five
 * providers again and constructs a new repository.
 */
package app.core;

import javax.inject.Provider;

import android.content.Context;

import com.evsanor.pressreader.android.core.DatabaseHelper;

import ad.PurchasesRepository;
import ad.SubscriptionsRepository;
import app.config2.AppConfig;
import app.config2.GeneralInfo;
import vc.SubscriptionsApi;
import wc.PurchasesRemoteDataSource;
import wc.SubscriptionsRemoteDataSource;
import app.cachestore.PurchasesCacheDataSource;
import app.cachestore.SubscriptionCache;
import zc.OffersMapper;
import zc.ProductsMapper;
import zc.PurchasesMapper;
import zc.SubscriptionsMapper;

public final class ServiceFactory implements Provider {

    /**
     * Selects the branch in get: 0, 1, or anything else, which is treated like 2.
     */
    public final int variant;
    /**
     * The meaning of each of the five slots depends on variant; the create methods document the
     * order.
     */
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    public final Provider fifthProvider;

    /**
     * Because this constructor is public, any providers can be paired with any variant; a mismatch
     * only shows up later as a ClassCastException from get.
     */
    public ServiceFactory(Provider firstProvider,
                          Provider secondProvider,
                          Provider thirdProvider,
                          Provider fourthProvider,
                          Provider fifthProvider,
                          int variant) {
        this.variant = variant;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * Variant 0 slot order: context, database helper, general info, app config, subscription
     * cache.
     */
    public static ServiceFactory create(Provider<Context> contextProvider,
                                        Provider<DatabaseHelper> dbProvider,
                                        Provider<GeneralInfo> generalInfoProvider,
                                        Provider<AppConfig> appConfigProvider,
                                        Provider<SubscriptionCache> subscriptionsCacheProvider) {

        return new ServiceFactory(contextProvider, dbProvider, generalInfoProvider, appConfigProvider, subscriptionsCacheProvider, 0);
    }

    /**
     * Variant 1 slot order: remote data source, subscription cache, API, mapper, app config.
     */
    public static ServiceFactory createSubscriptionsRepository(Provider<SubscriptionsRemoteDataSource> remoteDataSourceProvider,
                                                               Provider<SubscriptionCache> subscriptionsCacheProvider,
                                                               Provider<SubscriptionsApi> apiProvider,
                                                               Provider<SubscriptionsMapper> mapperProvider,
                                                               Provider<AppConfig> appConfigProvider) {

        return new ServiceFactory(remoteDataSourceProvider, subscriptionsCacheProvider, apiProvider, mapperProvider, appConfigProvider, 1);
    }

    /**
     * Variant 2 slot order: remote data source, cache data source, products mapper, purchases
     * mapper, offers mapper.
     */
    public static ServiceFactory createPurchasesRepository(Provider<PurchasesRemoteDataSource> remoteDataSourceProvider,
                                                           Provider<PurchasesCacheDataSource> cacheDataSourceProvider,
                                                           Provider<ProductsMapper> productsMapperProvider,
                                                           Provider<PurchasesMapper> purchasesMapperProvider,
                                                           Provider<OffersMapper> offersMapperProvider) {

        return new ServiceFactory(remoteDataSourceProvider, cacheDataSourceProvider, productsMapperProvider, purchasesMapperProvider, offersMapperProvider, 2);
    }

    @Override
    public Object get() {
        switch (variant) {
            case 0: {
                final Context context = (Context) firstProvider.get();
                final DatabaseHelper db = (DatabaseHelper) secondProvider.get();
                final GeneralInfo generalInfo = (GeneralInfo) thirdProvider.get();
                final AppConfig appConfig = (AppConfig) fourthProvider.get();
                final SubscriptionCache cacheDataSource = (SubscriptionCache) fifthProvider.get();

                // ServiceRepository's constructor reads the services table and shared preferences,
                // so this branch does I/O on the calling thread.
                return new ServiceRepository(context, db, generalInfo, appConfig, cacheDataSource);
            }
            case 1: {
                final SubscriptionsRemoteDataSource remoteDataSource = (SubscriptionsRemoteDataSource) firstProvider.get();
                final SubscriptionCache cacheDataSource = (SubscriptionCache) secondProvider.get();
                final SubscriptionsApi api = (SubscriptionsApi) thirdProvider.get();
                final SubscriptionsMapper mapper = (SubscriptionsMapper) fourthProvider.get();
                final AppConfig appConfig = (AppConfig) fifthProvider.get();

                return new SubscriptionsRepository(remoteDataSource, cacheDataSource, api, mapper, appConfig);
            }
            default: {
                final PurchasesRemoteDataSource remoteDataSource = (PurchasesRemoteDataSource) firstProvider.get();
                final PurchasesCacheDataSource cacheDataSource = (PurchasesCacheDataSource) secondProvider.get();
                final ProductsMapper productsMapper = (ProductsMapper) thirdProvider.get();
                final PurchasesMapper purchasesMapper = (PurchasesMapper) fourthProvider.get();
                final OffersMapper offersMapper = (OffersMapper) fifthProvider.get();

                return new PurchasesRepository(remoteDataSource, cacheDataSource, productsMapper, purchasesMapper, offersMapper);
            }
        }
    }
}
