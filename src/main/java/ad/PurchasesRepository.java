/*
 * Bundles what the purchases repository works with: the remote and cache data sources, plus
 * mappers for products, purchases and offers. The constructor sets all five once, in final fields,
 * and nothing else runs here.
 */
package ad;

import app.cachestore.PurchasesCacheDataSource;
import wc.PurchasesRemoteDataSource;
import zc.OffersMapper;
import zc.ProductsMapper;
import zc.PurchasesMapper;

/** The account's purchases: from the server, cached on the device (see ServiceFactory). */
public class PurchasesRepository {
    public final PurchasesRemoteDataSource remoteDataSource;
    public final PurchasesCacheDataSource cacheDataSource;
    public final ProductsMapper productsMapper;
    public final PurchasesMapper purchasesMapper;
    public final OffersMapper offersMapper;

    /**
     * No argument is checked; each reference is kept as passed, including null.
     */
    public PurchasesRepository(PurchasesRemoteDataSource remoteDataSource, PurchasesCacheDataSource cacheDataSource,
            ProductsMapper productsMapper, PurchasesMapper purchasesMapper, OffersMapper offersMapper) {
        this.remoteDataSource = remoteDataSource;
        this.cacheDataSource = cacheDataSource;
        this.productsMapper = productsMapper;
        this.purchasesMapper = purchasesMapper;
        this.offersMapper = offersMapper;
    }
}
