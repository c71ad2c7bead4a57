package app.bundles2

import app.core.Resource
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.iap.IapProduct
import io.reactivex.functions.Consumer

/**
 * Takes the store's answer for the picker's products: single-issue products get the store's
 * title and price (those the store does not sell are left out), bundles that the store sells
 * under their product id get their store product, and the list is rebuilt.
 */
class ProductSubscriber(
    private val response: GetIssuesResponse?,
    private val localBundles: List<Bundle>,
    private val viewModel: BundleIssuesViewModel,
    private val singles: List<IapProduct>?,
    private val bundles: Resource<List<Bundle>>
) : Consumer<List<IapProduct>> {
    override fun accept(products: List<IapProduct>) {
        val bySku = products.associateBy { it.sku }
        val pricedSingles = singles?.mapNotNull { single ->
            bySku[single.sku]?.also { it.bundleId = single.bundleId }
        }
        for (bundle in localBundles) {
            val product = bundle.productId?.let { bySku[it] }
            if (product != null && bundle.iapProduct == null) {
                product.bundleId = bundle.id
                bundle.iapProduct = product
            }
        }
        viewModel.bundleList.postValue(bundles.withData(viewModel.buildItems(localBundles, pricedSingles, response)))
    }
}
