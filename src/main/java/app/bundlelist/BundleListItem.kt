package app.bundlelist

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The rows of the bundle picker: sections of bundles with the titles they hold, a store
 * product, a single issue sold through a bundle, and the divider and footer that close the list.
 */
sealed class BundleListItem {
    /** Bundles sold on the issue's date, with the newspapers they cover. */
    class Section(val bundles: List<Bundle>, val newspapers: List<HubItem.Newspaper>) : BundleListItem()

    /** A store product for the issue; showAsLatest labels it as the latest issue. */
    class Product(val product: IapProduct, val response: GetIssuesResponse?, val showAsLatest: Boolean) : BundleListItem()

    /** One issue of a title sold alone through a subscription bundle. */
    class Single(val info: NewspaperBundleInfo, val bundle: Bundle, val showAsLatest: Boolean) : BundleListItem()

    /** The bundles of one title, each with that title's entry. */
    class Bundles(val bundles: List<Pair<Bundle, NewspaperBundleInfo>>, val newspapers: List<HubItem.Newspaper>) : BundleListItem()

    /** Bundles that cover the same titles. */
    class Group(val bundles: List<Bundle>, val newspapers: List<HubItem.Newspaper>) : BundleListItem() {
        /**
         * The cheapest bundle of the group: prices 4.99 and 2.99 give 2.99; an empty group gives
         * 0.0.
         */
        val lowestPrice: Double get() = bundles.minOfOrNull { it.price() } ?: 0.0
    }

    /**
     * Divider and Footer carry no data and are plain classes, so two instances are never equal;
     * compare them by type.
     */
    class Divider : BundleListItem()

    class Footer : BundleListItem()
}
