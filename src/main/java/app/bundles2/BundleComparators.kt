package app.bundles2

import app.bundlelist.BundleListItem
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo

/** Bundles by price, cheapest first, then by title. */
class BundleComparator : Comparator<Bundle> {
    override fun compare(a: Bundle, b: Bundle): Int {
        val byPrice = a.price().compareTo(b.price())
        // A missing title sorts as the empty string, so an untitled bundle comes before a titled
        // one of the same price.
        return if (byPrice != 0) byPrice else (a.title() ?: "").compareTo(b.title() ?: "")
    }
}

/** Bundles of one group: fewer titles first, then cheaper. */
class BundleItemComparator : Comparator<Bundle> {
    override fun compare(a: Bundle, b: Bundle): Int {
        val bySize = a.cids().size.compareTo(b.cids().size)
        // Bundles with the same number of titles fall back to price, then title, so their order is
        // repeatable.
        return if (bySize != 0) bySize else BundleComparator().compare(a, b)
    }
}

/** Groups by their cheapest bundle. */
class GroupComparator : Comparator<BundleListItem.Group> {
    override fun compare(a: BundleListItem.Group, b: BundleListItem.Group): Int = a.lowestPrice.compareTo(b.lowestPrice)
}

/**
 * A title's bundles: subscriptions before single purchases, then by the title's price in the
 * bundle (the bundle's price when the title has none).
 */
class ObserverBinder : Comparator<Pair<Bundle, NewspaperBundleInfo>> {
    override fun compare(a: Pair<Bundle, NewspaperBundleInfo>, b: Pair<Bundle, NewspaperBundleInfo>): Int {
        if (a.first.isSubscription != b.first.isSubscription) {
            return if (a.first.isSubscription) -1 else 1
        }
        // A title price of zero or less counts as none, so the bundle's price is used instead. For
        // example, a title at 0.0 in a 9.99 bundle compares as 9.99.
        val priceA = if (a.second.price > 0) a.second.price else a.first.price()
        val priceB = if (b.second.price > 0) b.second.price else b.first.price()
        return priceA.compareTo(priceB)
    }
}
