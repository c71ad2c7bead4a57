/*
 * Builds the list of bundles and single issues offered on a payment screen, and starts their
 * purchase. refresh and loadCatalog start per-cid issue loads through issuesCache and a
 * latest-issues load through issuesLoader. Each callback stores its result and calls
 * refreshBundles, which the bundle repository's stream also triggers. refreshBundles waits until
 * every source passes isLoadingOrContent, filters the bundles against paymentOptions, may fetch
 * store products, and hands the result to buildItems for bundleList. paymentOptions must be set
 * before a list is built, and paymentViewModel before any product fetch, because both are
 * dereferenced with !!.
 */
package app.bundles2

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bundlelist.BundleListItem
import filters.ViewSource
import app.core.Resource
import app.core.ResourceReader
import app.core.SingleLiveEvent
import app.di.AppServices
import app.issuesearch.IssuesLoader
import app.issuesearch.LatestIssuesRepository
import app.premium.PaymentEvent
import app.premium.PaymentViewModel
import app.util.ServiceAccess
import app.viewmodel.postLoading
import app.viewstate.isFailure
import app.viewstate.isLoadingOrContent
import app.viewstate.isSuccess
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

class BundleIssuesViewModel(resourcesManager: ResourceReader) : ViewModel() {
    /**
     * Settings for one screen: the get-issues answer, the cids bundles are offered for, and flags
     * for the single-issue offer; getCids falls back to the answer's cid when cids is null.
     */
    data class BundlePaymentOptions(
        val getIssueResponse: GetIssuesResponse?,
        val cids: List<String>?,
        val notAllowBuyingSingleIssue: Boolean,
        val showSingleIssueAsLatest: Boolean
    )
    {
        /** The get-issues answer, as a field for Java. */
        @JvmField
        val issueResponse: GetIssuesResponse? = getIssueResponse
    }

    /**
     * Holds the bundle stream subscription and every product fetch, and is cleared in onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read again on each rebuild, so a change shows only when refreshBundles next runs.
     */
    var paymentOptions: BundlePaymentOptions? = null
    @JvmField
    var paymentViewModel: PaymentViewModel? = null

    /**
     * Starts Idle, is set to what loadLatest returns and then replaced by its callback.
     */
    var latestIssues: Resource<List<CatalogItem>> = Resource.Idle()
    /**
     * Keyed by cid; loadCatalog fills it, and reset returns successful entries to Idle.
     */
    var cidResults: MutableMap<String, Resource<List<CatalogItem>>> = mutableMapOf()

    private val issuesLoader = IssuesLoader()
    /**
     * Built with the count read from the publications_latest_issues_count integer resource.
     */
    private val issuesCache = LatestIssuesRepository(
        resourcesManager.getIntegerResource(R.integer.publications_latest_issues_count)
    )
    /**
     * May be null; every use goes through ?. or a null check, and without it the bundles count as
     * an empty success.
     */
    private val catalogRequest = AppServices.getInstance().bundleRepository

    val bundleList = MutableLiveData<Resource<List<BundleListItem>>>()
    var titleLiveData = MutableLiveData<String>()
    val paymentEvents = SingleLiveEvent<PaymentEvent>()
    val entitlementState = MutableLiveData<Boolean>()

    init {
        // The service's bundles arrive apart from the issues: the list is built again then too.
        catalogRequest?.let { request ->
            disposables.add(request.bundles.observeOn(AndroidSchedulers.mainThread()).subscribe { refreshBundles() })
        }
    }

    /**
     * Drops the subscriptions and both loaders' state, so no callback rebuilds the list after the
     * screen is gone.
     */
    override fun onCleared() {
        disposables.clear()
        issuesLoader.clear()
        issuesCache.clear()
    }

    /**
     * The viewModel parameter defaults to this; only its cidResults and latestIssues are read, and
     * it is passed on to ProductSubscriber.
     */
    private fun refreshBundles(viewModel: BundleIssuesViewModel = this) {
        val items = catalogRequest?.bundles?.value
        // Nothing is built while any source is outside loading or content: one failed cid result
        // blocks the whole list until reset or refresh loads it again.
        if ((catalogRequest == null || catalogRequest.bundles.value.isLoadingOrContent()) &&
                viewModel.cidResults.values.all { it.isLoadingOrContent() } &&
                viewModel.latestIssues.isLoadingOrContent()
        ) {
            val cids = getCids()
            val items2 = items ?: Resource.Success(emptyList())
            val res = paymentOptions?.getIssueResponse
            // Products with a bundleId belong to bundles; the rest are single-issue products.
            val issuePartBundles = res?.products?.filter { it.bundleId != null }
            val issuePartSingles = res?.products?.filter { it.bundleId == null }

            items2.data?.let {
                // A bundle stays when a bundle product matches its id. An owned bundle is dropped.
                // Otherwise it needs a price: with no cids, only a non-subscription priced above
                // zero; with cids, a subscription or priced bundle that matches one of them.
                val localBundles = it.filter { bundle ->
                    val iapProduct = issuePartBundles?.let { issuePartSingles ->
                        val b = bundle
                        val product = issuePartSingles.find { product ->
                            product.bundleId == b.id
                        }
                        if (product != null) {
                            // The matched product is attached to the bundle, and purchase later
                            // buys through it.
                            b.iapProduct = product
                        }
                        product
                    }
                    when {
                        iapProduct != null -> true
                        bundle.isOwned -> false
                        cids.isEmpty() -> {
                            !bundle.isSubscription && bundle.price() > 0f
                        }
                        else -> (bundle.isSubscription ||
                                bundle.price() > 0f) && bundle.matchesCids(*cids.toTypedArray())
                    }
                }
                // Bundle product ids join the single-issue SKUs as IDs for the store product fetch.
                val iaps = localBundles.mapNotNull { it.productId }
                // For example, single SKUs [a] and bundle product ids [b] give the fetch list [a,
                // b].
                val singles = (issuePartSingles?.map { product ->
                    product.sku
                } ?: emptyList()) + iaps

                // With no IDs the list is posted at once; otherwise ProductSubscriber gets the
                // fetch result.
                if (singles.isNotEmpty()) {
                    val disposable = paymentViewModel!!.productRepository.fetchProducts(singles)
                        .subscribe(ProductSubscriber(res, localBundles, viewModel, issuePartSingles, items2))
                    disposables.add(disposable)
                } else {
                    bundleList.postValue(items2.withData(buildItems(localBundles, issuePartSingles, res)))
                }
            }
        }
    }

    /**
     * Items come in a fixed order: a Section, then single-issue offers, then per-cid Bundles, then
     * Groups, then Divider and Footer. Each stage removes the bundles it used from a working copy,
     * so later stages do not list them again.
     */
    fun buildItems(localBundles: List<Bundle>, iapSingles: List<IapProduct>?, res: GetIssuesResponse?): List<BundleListItem> {
        val bundles = localBundles.toMutableList()
        val listItems = mutableListOf<BundleListItem>()
        val cids = getCids()
        val date = getIssueDate()

        // Holds non-subscription bundles that are available and available on the issue date,
        // sorted by BundleComparator.
        val subscriptionBundles = bundles
            .filter { !it.isSubscription && it.isAvailable && it.isAvailableOn(date) }
            .sortedWith(BundleComparator())
        if (subscriptionBundles.isNotEmpty()) {
            listItems.add(
                BundleListItem.Section(
                    subscriptionBundles,
                    toHubNewspapers(latestIssues.data ?: emptyList(), cids, date)
                )
            )
            bundles.removeAll(subscriptionBundles)
        }

        // Single issues are skipped when the options forbid them. Store products come first;
        // without them, the first subscription bundle that has a single issue for the answer's cid
        // is offered.
        if (!paymentOptions!!.notAllowBuyingSingleIssue) {
            if (!iapSingles.isNullOrEmpty()) {
                iapSingles.forEach {
                    listItems.add(BundleListItem.Product(it, res, paymentOptions!!.showSingleIssueAsLatest))
                }
            } else {
                paymentOptions?.getIssueResponse?.cid()?.let { cid ->
                    for (bundle in bundles.filter { it.isSubscription && it.hasSingleIssue() }) {
                        // first requires that the bundle has an issue with this cid; otherwise it
                        // throws NoSuchElementException.
                        var issue = bundle.issues.first { it.cid == cid }
                        if (issue.issueDate != date && date != null) {
                            // The issue is copied before its date changes, so the bundle's own
                            // issue keeps its date.
                            issue = issue.copy()
                            issue.issueDate = date
                        }
                        listItems.add(BundleListItem.Single(issue, bundle, paymentOptions!!.showSingleIssueAsLatest))
                        // Only the first single-issue bundle is offered
                        if (bundles.remove(bundle)) {
                            break
                        }
                    }
                }
            }
        }

        // For each cid with loaded, non-empty issues, qualifying bundles whose issues name this
        // cid or "all" are shown together.
        for (cid in cids) {
            val issues = cidResults[cid]?.data ?: continue
            if (issues.isNotEmpty()) {
                bundles
                    .filter { bundle ->
                        bundle.isAvailableOn(date) && ((bundle.isSubscription && !bundle.hasSingleIssue())
                                || (!bundle.isSubscription && bundle.cids().size == 1)) &&
                                bundle.issues.any { it.cid == cid || it.cid == "all" }
                    }
                    .filter { bundle ->
                        val issue = bundle.issues.find { it.cid == cid || it.cid == "all" }!!
                        // A bundle stays when either its issue or the bundle itself costs more
                        // than zero.
                        issue.price > 0f || bundle.price() > 0f
                    }
                    .map { bundle ->
                        val info = bundle.issues.find { it.cid == cid || it.cid == "all" }!!
                        // A free issue in a non-subscription bundle takes the bundle's price; for
                        // example, issue 0 and bundle 4.99 make the issue 4.99. This changes the
                        // info object held by the bundle.
                        if (!bundle.isSubscription && info.price <= 0f) {
                            info.price = bundle.price()
                        }
                        // The filter before this step built a new list, so removing from bundles
                        // here does not disturb the iteration.
                        bundles.remove(bundle)
                        Pair(bundle, info)
                    }
                    .sortedWith(ObserverBinder())
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        listItems.add(BundleListItem.Bundles(it, toHubNewspapers(issues)))
                    }
            }
        }

        // The remaining non-subscription bundles are grouped by their cid lists, and each group
        // shows papers from its first bundle's catalog items.
        val groups = mutableListOf<BundleListItem.Group>()
        bundles
            .filter { !it.isSubscription && it.isAvailableOn(date) }
            .groupBy { it.cids().toList() }
            .forEach { (_, ls) ->
                groups.add(
                    BundleListItem.Group(
                        ls.sortedWith(BundleItemComparator()),
                        toHubNewspapers(ls.first().catalogItems, cids, date)
                    )
                )
                bundles.removeAll(ls)
            }
        // Groups are sorted only after all of them are built, then appended together.
        groups.sortWith(GroupComparator())
        listItems.addAll(groups)

        // Divider and Footer are added only after content, so an empty result stays empty.
        if (listItems.isNotEmpty()) {
            listItems.add(BundleListItem.Divider())
            listItems.add(BundleListItem.Footer())
        }

        return listItems
    }

    /**
     * Items whose cid is in cids move to the front in their original order, and the rest follow.
     * For example, [x, y, z] with z's cid listed gives [z, x, y]. The front items also take the
     * given date.
     */
    private fun toHubNewspapers(
        catalogItems: List<CatalogItem>,
        cids: List<String>? = null,
        date: Date? = null
    ): List<HubItem.Newspaper> {
        val papers = mutableListOf<HubItem.Newspaper>()
        var i = 0
        for (item in catalogItems) {
            var catalogItem = item
            if (cids?.contains(catalogItem.cid) == true) {
                if (date != null && catalogItem.date != date) {
                    // The item is cloned before its date is set, so the caller's catalog item is
                    // left unchanged.
                    catalogItem = catalogItem.clone() as CatalogItem
                    catalogItem.date = date
                }
                papers.add(i++, HubItem.Newspaper(catalogItem))
            } else {
                papers.add(HubItem.Newspaper(catalogItem))
            }
        }
        return papers
    }

    /**
     * Uses the explicit cids first, then the answer's single cid, and otherwise an empty list.
     */
    private fun getCids() = paymentOptions?.cids ?: paymentOptions?.getIssueResponse?.cid()?.let { listOf(it) } ?: emptyList()
    private fun getIssueDate() = paymentOptions?.getIssueResponse?.issueDate()

    /**
     * Does nothing without a service. Otherwise it starts the loads and posts a loading state when
     * bundles are loading or an earlier result failed.
     */
    fun refresh() {
        ServiceAccess.getService()?.let { service ->
            loadCatalog(service)
            catalogRequest?.reload()
            // Checked after reload, so this sees the state the reload left.
            var shouldLoad = catalogRequest?.bundles?.value is Resource.Loading

            if (!shouldLoad) {
                shouldLoad = cidResults.any { it.value.isFailure() } || latestIssues.isFailure()
            }

            if (shouldLoad) {
                bundleList.postLoading()
            }
        }
    }

    private fun loadCatalog(service: Service) {
        val filter = ViewSource.createFilter().apply { setService(service) }

        getCids().forEach { cid ->
            val param = Pair(service, cid)
            // The entry first holds what getIssues returns at once; the callback then replaces it
            // and rebuilds the list.
            cidResults[cid] = issuesCache.getIssues(param) {
                cidResults[cid] = it
                refreshBundles()
            }
        }

        latestIssues = issuesLoader.loadLatest(filter) {
            latestIssues = it
            refreshBundles()
        }
    }

    fun purchase(activity: Activity, bundle: Bundle, info: NewspaperBundleInfo?) {
        val viewModel = paymentViewModel ?: return
        viewModel.bundle = bundle
        viewModel.info = info
        // The source is 7 when a title's info comes with the bundle, otherwise 6.
        viewModel.paymentSource = if (info != null) 7 else 6
        // A bundle with a store product is bought directly. Otherwise an authorized service opens
        // payment, and an unauthorized one navigates to authorize or register, with extras to come
        // back to payment.
        bundle.iapProduct?.let { iapProduct ->
            viewModel.purchaseProduct(activity, iapProduct, false)
        } ?: run {
            // The subscription store's entry for this service name decides when one exists;
            // otherwise the answer's own service is asked.
            val service = AppServices.getInstance().subscriptionStore.services[viewModel.issueResult.service.getName()]?.isAuthorized()
                    ?: viewModel.issueResult.service.isAuthorized()
            if (service) {
                viewModel.openPayment()
            } else {
                val extras = android.os.Bundle().apply {
                    putBoolean("return_to_payment", true)
                    putParcelable("get_issues_result", viewModel.issueResult)
                }
                val dest = if (viewModel.isAuthorizeAccount)  {
                    PaymentEvent.Destination.AuthorizeAccount
                } else {
                    PaymentEvent.Destination.RegisterAccount
                }
                viewModel.events.postValue(PaymentEvent.Navigate(dest, extras, 2002))
            }
        }
    }

    /** A bundle (with one of its titles, when info is given) is chosen: it is bought (see purchase). */
    fun openBundle(activity: Activity, bundle: Bundle, info: NewspaperBundleInfo?) = purchase(activity, bundle, info)

    /**
     * Successful cid results are removed from the cache and set to Idle, and a failed
     * latest-issues load is reset. The refresh that follows then loads them again.
     */
    fun reset() {
        cidResults.forEach { (cid, result) ->
            if (result.isSuccess()) {
                issuesCache.clear(cid)
                cidResults[cid] = Resource.Idle()
            }
        }

        if (latestIssues is Resource.Error) {
            latestIssues = Resource.Idle()
            issuesLoader.clear()
        }

        refresh()
    }

}
