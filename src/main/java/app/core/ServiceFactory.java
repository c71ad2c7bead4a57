package app.core;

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

/**
 * One provider class serves three products, and variant picks which one get builds.
 */
public final class ServiceFactory implements am.a_2 {

    /**
     * 0 builds a ServiceRepository, 1 builds a SubscriptionsRepository, and any other value builds
     * a PurchasesRepository.
     */
    public final int variant;
    /**
     * What the five providers hold depends on variant, so the casts in get must follow the order
     * each create method uses.
     */
    public final am.a_2 firstProvider;
    public final am.a_2 secondProvider;
    public final am.a_2 thirdProvider;
    public final am.a_2 fourthProvider;
    public final am.a_2 fifthProvider;

    public ServiceFactory(am.a_2 firstProvider,
                          am.a_2 secondProvider,
                          am.a_2 thirdProvider,
                          am.a_2 fourthProvider,
                          am.a_2 fifthProvider,
                          int variant) {
        this.variant = variant;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * The arguments must stay in the order that case 0 reads them.
     */
    public static ServiceFactory create(am.a_2<Context> contextProvider,
                                        am.a_2<DatabaseHelper> dbProvider,
                                        am.a_2<GeneralInfo> generalInfoProvider,
                                        am.a_2<AppConfig> appConfigProvider,
                                        am.a_2<SubscriptionCache> subscriptionsCacheProvider) {

        return new ServiceFactory(contextProvider, dbProvider, generalInfoProvider, appConfigProvider, subscriptionsCacheProvider, 0);
    }

    /**
     * The arguments must stay in the order that case 1 reads them.
     */
    public static ServiceFactory createSubscriptionsRepository(am.a_2<SubscriptionsRemoteDataSource> remoteDataSourceProvider,
                                                               am.a_2<SubscriptionCache> subscriptionsCacheProvider,
                                                               am.a_2<SubscriptionsApi> apiProvider,
                                                               am.a_2<SubscriptionsMapper> mapperProvider,
                                                               am.a_2<AppConfig> appConfigProvider) {

        return new ServiceFactory(remoteDataSourceProvider, subscriptionsCacheProvider, apiProvider, mapperProvider, appConfigProvider, 1);
    }

    /**
     * Any variant other than 0 or 1 goes to this layout, so its argument order must match the
     * default branch.
     */
    public static ServiceFactory createPurchasesRepository(am.a_2<PurchasesRemoteDataSource> remoteDataSourceProvider,
                                                           am.a_2<PurchasesCacheDataSource> cacheDataSourceProvider,
                                                           am.a_2<ProductsMapper> productsMapperProvider,
                                                           am.a_2<PurchasesMapper> purchasesMapperProvider,
                                                           am.a_2<OffersMapper> offersMapperProvider) {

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
