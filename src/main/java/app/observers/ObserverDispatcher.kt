/*
 * Routes the values of LiveData streams to one of ten targets, choosing the handling by an integer
 * id fixed when the observer is built. Each public constructor pairs one target type with its id.
 * onChanged switches on that id, casts the target and the emitted value to the types that branch
 * expects, and then updates LiveData, fills a RecyclerView, opens a dialog or starts an animation.
 * An instance holds only its id and target and keeps no other state between emissions. The
 * LiveData it observes must emit values of the type its branch casts to.
 */
package app.observers

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bg.ArticlesSearchController
import bg.CategoriesAdapter
import bg.CategoriesListAdapter
import bg.CountriesAdapter
import bg.GenresAdapter
import bg.LanguagesAdapter
import bg.OnlineStoriesAdapter
import bg.PublicationGridAdapter
import bg.RegionsAdapter
import preview.ArticlePreviewLayoutManager
import app.payment.PaymentUpdateListener
import fe.GridSpans
import app.bundles2.BundleIssuesViewModel
import fg.CategoriesEvent
import fg.CategoriesListEvent
import fg.CountriesEvent
import fg.FilterSelected
import fg.GenresEvent
import fg.LanguagesEvent
import fg.PublicationsFilterEvent
import fg.RegionsEvent
import fh.LatestNewsLoader
import app.issuesearch.IssueSearchController
import app.premium.PaymentViewModel
import ig.CategoriesClickListener
import ig.CategoriesListClickListener
import ig.CountriesClickListener
import ig.GenresClickListener
import ig.LanguagesClickListener
import ig.RegionsClickListener
import jg.TintedBlock
import app.publications.PublicationsFilterController
import app.publications.PublicationsSearchController
import decoration.SpacingDecoration
import app.search.PublicationsSearchResults
import app.di.AppServices
import app.premium.PaymentEvent
import app.payment2.UpdatePaymentFragment
import tf.CheckoutDialogListener
import checkout.CheckoutFragment
import catalog.hub.PublicationViewModel
import app.core.Resource
import app.dialogs.DialogListeners
import app.theme.ViewStateUtils

import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

// One observer shared by several screens; [id] selects how [target] handles the emitted value.
class ObserverDispatcher private constructor(@JvmField val id: Int, @JvmField val target: Any) : Observer<Any?> {
    /**
     * Ids for the ten handling branches; each is used by exactly one public constructor below and
     * by one branch of onChanged.
     */
    companion object {
        const val CATALOG_HUB_VIEW_MODEL : Int = 1
        const val CATALOG_VIEW_MODEL : Int = 2
        const val CHECKOUT_FRAGMENT : Int = 3
        const val PUBLICATION_SECTION : Int = 4
        const val CATALOG_SEARCH_CONTROLLER_V1 : Int = 5
        const val CATALOG_SEARCH_CONTROLLER_V2 : Int = 6
        const val ONLINE_STORIES : Int = 7
        const val FILTER_CONTROLLER : Int = 8
        const val PUBLICATIONS_SEARCH_CONTROLLER : Int = 9
        const val MY_LIBRARY_FRAGMENT : Int = 10
    }
    /**
     * The primary constructor is private, so id is always one of the ten constants and every
     * instance reaches one branch. The target casts follow from the constructor used. The value
     * casts assume the observed stream's type, and a value of another class fails at the cast.
     */
    override fun onChanged(t: Any?) {
        var id = id
        val target = target
         when (id) {
            CATALOG_HUB_VIEW_MODEL -> {

                // The issue count changes only while the resource is still loading; other states
                // leave it untouched.
                val catalogViewModel = target as PublicationViewModel
                val resource = t as Resource<*>
                if (ViewStateUtils.isLoading(resource)) {
                    // Loading data must be an ArrayList or null. Example: loading with 3 items
                    // posts 3, and loading with no data posts null. postValue passes the value on
                    // to the main thread, so it works from any thread.
                    val list: ArrayList<*>? = resource.data as ArrayList<*>?
                    catalogViewModel.issueCountState.postValue(if (list != null) list.size else null)
                }
            }
            CATALOG_VIEW_MODEL -> {
                val bundleIssuesViewModel = target as BundleIssuesViewModel
                // Passes the event on unchanged, null included; setValue needs the main thread,
                // where LiveData delivers observer calls.
                val paymentEvent = t as PaymentEvent?
                bundleIssuesViewModel.paymentEvents.setValue(paymentEvent)
            }
            CHECKOUT_FRAGMENT -> {
                val checkoutFragment = target as CheckoutFragment
                // Only Success and Error are handled; a loading or null resource leaves the screen
                // as it is.
                val resource = t as Resource<Boolean?>?
                if (resource is Resource.Success<*>) {
                    // The success payload is read as a non-null Boolean and handed to showResult.
                    checkoutFragment.showResult((resource as Resource.Success<*>).data as Boolean)
                } else if (resource is Resource.Error<*>) {
                    // With no host activity, for example after the fragment is detached, no error
                    // dialog is shown.
                    val activity: Activity? = checkoutFragment.activity
                    if (activity != null) {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                        builder.setTitle(R.string.error_dialog_title)
                        builder.setMessage(R.string.error_network_error)
                        // Both buttons use the same listener class bound to the fragment; here 0
                        // goes to the retry button and 1 to the cancel button.
                        builder.setPositiveButton(
                            R.string.btn_retry,
                            CheckoutDialogListener(checkoutFragment, 0)
                        )
                        builder.setNegativeButton(
                            R.string.btn_cancel,
                            CheckoutDialogListener(checkoutFragment, 1)
                        )
                        builder.show()
                    }
                }
            }
            PUBLICATION_SECTION -> {
                val publicationsSectionView = target as PublicationsSectionView
                // Only Success fills the grid, and the recycler's adapter must be a
                // PublicationGridAdapter, else the cast fails; other states are ignored.
                val resource = t as Resource<PublicationsSearchResults?>?
                if (resource is Resource.Success<*>) {
                    val items = resource.data?.items
                    (publicationsSectionView.itemsRecycler.adapter as PublicationGridAdapter).setItems(
                        items!!
                    )
                }
            }
            CATALOG_SEARCH_CONTROLLER_V1 -> {
                val articlesSearchController = target as ArticlesSearchController
                // On success, only the items from startOffset onward are emitted, as one batch,
                // and then the subject is completed.
                val resource = t as Resource<ArticlesSearchResult?>?
                if (resource is Resource.Success<*>) {
                    val articlesSearchResult: ArticlesSearchResult =
                        (resource as Resource.Success<ArticlesSearchResult>).data
                    val items =
                        articlesSearchResult.items ?: ArrayList()
                    // startOffset must lie between 0 and the item count. Example: 25 items with
                    // startOffset 20 yield the last 5, and startOffset 25 yields an empty list. A
                    // null item list counts as empty.
                    val subList = items.subList(
                        articlesSearchResult.startOffset,
                        items.size
                    )
                    // An empty batch marks the controller exhausted and emits nothing, so the
                    // subject is neither fed nor completed; a missing subject drops the batch.
                    if (subList.isEmpty()) {
                        articlesSearchController.exhausted = true
                    } else {
                        articlesSearchController.subject?.onNext(subList)
                        articlesSearchController.subject?.onComplete()
                    }
                }
            }
            CATALOG_SEARCH_CONTROLLER_V2 -> {
                val issueSearchController = target as IssueSearchController
                // Narrows newspaper results to titles held in the user's library before publishing
                // them.
                val resource: Resource<PublicationsSearchResult>? =
                    t as Resource<PublicationsSearchResult>?
                if (resource is Resource.Success<*>) {
                    val publicationsSearchResult =
                        (resource as Resource.Success<PublicationsSearchResult>).data
                    // Only a successful newspapers part is filtered; any other state of it, and
                    // any non-success resource, falls through to the plain forward below.
                    val newspapers: Resource<List<CatalogItem>> =
                        publicationsSearchResult.newspapers
                    if (newspapers is Resource.Success<*>) {
                        // Library items are read on each emission, so the filter uses the library
                        // as it is at that moment.
                        val myLibraryItems =
                            AppServices.getInstance().getMyLibrary().getItems()
                        // Keeps a newspaper when any library item has the same cid, so each
                        // newspaper scans the whole library list. Example: newspapers with cids a,
                        // b and c, and a library holding b and d, leave only b. Null newspaper
                        // data becomes an empty list.
                        val filter: List<CatalogItem>? =
                            (newspapers.data as List<CatalogItem>?)?.filter { item ->
                                myLibraryItems.any {
                                    it.cid == item.cid
                                }
                            }
                        val list: List<CatalogItem> = filter ?: emptyList()
                        // Rebuilds the result with every other field copied over; only the
                        // newspapers are replaced, by the filtered list.
                        issueSearchController.results.setValue(
                            Resource.Success(
                                PublicationsSearchResult(
                                    publicationsSearchResult.filter,
                                    Resource.Success(list),
                                    publicationsSearchResult.countries,
                                    publicationsSearchResult.categories,
                                    publicationsSearchResult.languages,
                                    publicationsSearchResult.regions,
                                    publicationsSearchResult.customCategories
                                )
                            )
                        )
                        // Returns so that the unfiltered resource below is not published over the
                        // filtered one.
                        return
                    }
                }
                // Reached for loading, error, null, or a success whose newspapers part is not
                // Success; the resource is published unchanged.
                issueSearchController.results.setValue(resource)
            }
            ONLINE_STORIES -> {
                val onlineStoriesView = target as OnlineStoriesView
                // The stories grid is set up once, on the first successful non-empty link.
                val resource = t as Resource<String?>?
                val result: Int =
                    OnlineStoriesView.DEFAULT_COLUMN_COUNT
                if (resource is Resource.Success<*>) {
                    val success = resource as Resource.Success<*>
                    val link = (success as Resource.Success<String>).data
                    // An empty link ends the branch with no change and no message, because the
                    // error check below does not match a success.
                    if (!link.isEmpty()) {
                        // A view that already has an adapter ignores any new link.
                        if (onlineStoriesView.adapter == null) {
                            // The loader is given the subscription store's service, the link and
                            // the view's collection.
                            val loader = LatestNewsLoader(
                                AppServices.getInstance()
                                    .getSubscriptionStore().getService(),
                                link,
                                onlineStoriesView.collection,
                                true
                            )
                            // The loader is stored on the view and also handed to the adapter
                            // below.
                            onlineStoriesView.loader = loader
                            // This layout manager goes only to the adapter; the view itself gets
                            // the GridLayoutManager set further down.
                            val layoutManager = ArticlePreviewLayoutManager(
                                onlineStoriesView.context,
                                0,
                                0
                            )
                            val latestNews: String = onlineStoriesView.context.getResources()
                                .getString(R.string.latest_news)
                            // The adapter must be assigned before the decoration and the span
                            // lookup, because both read it back from the view.
                            onlineStoriesView.storiesAdapter = OnlineStoriesAdapter(
                                loader,
                                layoutManager,
                                onlineStoriesView,
                                latestNews
                            )
                            val isTablet: Boolean = ViewStateUtils.isTablet()
                            val typedValue: TypedValue = TypedValue()
                            // Reads the column count from an integer resource; with resolveRefs
                            // true, typedValue.data holds the resolved integer.
                            onlineStoriesView.context.getResources()
                                .getValue(R.integer.rss_column_count, typedValue, true)
                            // Spacing uses the resource column count on tablets and one column
                            // otherwise, while the grid below always uses the resource count.
                            // Example: with a count of 3, a tablet gets spacing for 3 columns and
                            // a phone for 1, and both grids have 3 spans.
                            onlineStoriesView.addItemDecoration(
                                SpacingDecoration(
                                    if (isTablet) typedValue.data else 1,
                                    onlineStoriesView.storiesAdapter!!.spacing
                                )
                            )
                            val gridLayoutManager = GridLayoutManager(
                                onlineStoriesView.context,
                                typedValue.data
                            )
                            // GridSpans sets each item's span size from the tablet flag, the
                            // adapter and the column count.
                            val gridSpanSizeLookup =
                                GridSpans.create(
                                    isTablet,
                                    onlineStoriesView.storiesAdapter!!,
                                    typedValue.data
                                )
                            gridLayoutManager.spanSizeLookup = gridSpanSizeLookup
                            // The layout manager is set before the adapter.
                            onlineStoriesView.setLayoutManager(gridLayoutManager)
                            onlineStoriesView.setAdapter(onlineStoriesView.storiesAdapter)
                            return
                        }
                        // Reached when the view already had an adapter; nothing changes.
                        return
                    }
                }
                // An error shows a short toast; 0 is Toast.LENGTH_SHORT.
                if (resource is Resource.Error<*>) {
                    Toast.makeText(
                        onlineStoriesView.context,
                        R.string.error_network_error, 0
                    ).show()
                }
            }
            FILTER_CONTROLLER -> {
                val publicationsFilterController = target as PublicationsFilterController
                // Null events are ignored. FilterSelected opens a filtered listing, and every
                // other event fills and reveals the filter popup.
                val publicationsFilterEvent = t as PublicationsFilterEvent?
                if (publicationsFilterEvent != null) {
                    if (publicationsFilterEvent is FilterSelected) {
                        val filter = publicationsFilterEvent.filter
                        // withDate is true when the filter has a query or at least one category.
                        // Example: no query and no categories give withDate false, so openFilter
                        // receives false and then true.
                        val withDate: Boolean =
                            if (publicationsFilterEvent.filter.query != null) true else !filter.categories.isEmpty()
                        // Book filters take their own route, which does not use withDate.
                        if (filter.category == CatalogItem.AnalyticsCategory.Book) {
                            AppServices.getInstance().getAccount().openBookFilter(
                                publicationsFilterController.router,
                                filter
                            )
                        } else {
                            AppServices.getInstance().getAccount()
                                .openFilter(
                                    publicationsFilterController.router,
                                    filter,
                                    withDate,
                                    !withDate
                                )
                        }
                    } else {
                        // Each branch below fills the popup's list when the filter view exists,
                        // then yields the view carried by the event as the anchor for placement.
                        // The anchor is yielded even when there is no filter view.
                        val view: View? = if (publicationsFilterEvent is CategoriesEvent) {
                            val publicationsFilterView: PublicationsFilterView? =
                                publicationsFilterController.filterView
                            if (publicationsFilterView != null) {
                                val categories =
                                    publicationsFilterEvent.categories
                                val filter2 = publicationsFilterEvent.filter
                                val query: String = publicationsFilterController.query
                                val categories2: String =
                                    publicationsFilterView.resources.getString(R.string.categories)
                                // A categories header gets no block beside its title, unlike the
                                // countries, languages, regions and genres headers.
                                publicationsFilterView.showItems(categories2, null)
                                val findViewById: RecyclerView =
                                    publicationsFilterView.findViewById<View>(R.id.publications_filter_items_view) as RecyclerView
                                // The adapter gets a mutable copy of the categories and the
                                // controller's current query; the click listener is bound to the
                                // filter view.
                                val categoriesAdapter = CategoriesAdapter(
                                    categories.toMutableList(),
                                    query,
                                    filter2,
                                    -1,
                                    ViewStateUtils.dpToPx(120),
                                    ViewStateUtils.dpToPx(8)
                                )
                                categoriesAdapter.listener =
                                    CategoriesClickListener(
                                        publicationsFilterView
                                    )
                                findViewById.setAdapter(categoriesAdapter)
                            }
                            publicationsFilterEvent.view
                        } else if (publicationsFilterEvent is CategoriesListEvent) {
                            val publicationsFilterView2: PublicationsFilterView? =
                                publicationsFilterController.filterView
                            if (publicationsFilterView2 != null) {
                                val categories3 =
                                    publicationsFilterEvent.categories
                                val filter3 = publicationsFilterEvent.filter
                                val categories4: String =
                                    publicationsFilterView2.resources.getString(R.string.categories)
                                publicationsFilterView2.showItems(categories4, null)
                                val findViewById2: RecyclerView =
                                    publicationsFilterView2.findViewById<View>(R.id.publications_filter_items_view) as RecyclerView
                                // Built like the categories list, but this adapter takes only the
                                // copied list and the filter, with no query or sizes.
                                val categoriesListAdapter = CategoriesListAdapter(
                                    (
                                        categories3
                                    ).toMutableList(), filter3
                                )
                                categoriesListAdapter.listener =
                                    CategoriesListClickListener(
                                        publicationsFilterView2
                                    )
                                findViewById2.setAdapter(categoriesListAdapter)
                            }
                            publicationsFilterEvent.view
                        } else if (publicationsFilterEvent is CountriesEvent) {
                            val publicationsFilterView3: PublicationsFilterView? =
                                publicationsFilterController.filterView
                            if (publicationsFilterView3 != null) {
                                val countries =
                                    publicationsFilterEvent.countries
                                val filter4 = publicationsFilterEvent.filter
                                val countries2: String =
                                    publicationsFilterView3.resources.getString(R.string.countries)
                                // The header gets a TintedBlock in grey_6 with 1.0f.
                                publicationsFilterView3.showItems(
                                    countries2,
                                    TintedBlock(
                                        publicationsFilterView3.context,
                                        publicationsFilterView3.resources.getColor(
                                            R.color.grey_6
                                        ), 1.0f
                                    )
                                )
                                val findViewById3: RecyclerView =
                                    publicationsFilterView3.findViewById<View>(R.id.publications_filter_items_view) as RecyclerView
                                // Countries and languages follow one pattern: a mutable copy of
                                // the list, the event's filter, and a listener bound to the filter
                                // view.
                                val countriesAdapter = CountriesAdapter(
                                    (
                                        countries
                                    ).toMutableList(), filter4
                                )
                                countriesAdapter.listener =
                                    CountriesClickListener(
                                        publicationsFilterView3
                                    )
                                findViewById3.setAdapter(countriesAdapter)
                            }
                            publicationsFilterEvent.view
                        } else if (publicationsFilterEvent is LanguagesEvent) {
                            val publicationsFilterView4: PublicationsFilterView? =
                                publicationsFilterController.filterView
                            if (publicationsFilterView4 != null) {
                                val languages =
                                    publicationsFilterEvent.languages
                                val filter5 = publicationsFilterEvent.filter
                                val languages2: String =
                                    publicationsFilterView4.resources.getString(R.string.languages)
                                publicationsFilterView4.showItems(
                                    languages2,
                                    TintedBlock(
                                        publicationsFilterView4.context,
                                        publicationsFilterView4.resources.getColor(
                                            R.color.grey_6
                                        ), 1.0f
                                    )
                                )
                                val findViewById4: RecyclerView =
                                    publicationsFilterView4.findViewById<View>(R.id.publications_filter_items_view) as RecyclerView
                                val languagesAdapter = LanguagesAdapter(
                                    (
                                        languages
                                    ).toMutableList(), filter5
                                )
                                languagesAdapter.listener =
                                    LanguagesClickListener(
                                        publicationsFilterView4
                                    )
                                findViewById4.setAdapter(languagesAdapter)
                            }
                            publicationsFilterEvent.view
                        } else if (publicationsFilterEvent is RegionsEvent) {
                            val publicationsFilterView5: PublicationsFilterView? =
                                publicationsFilterController.filterView
                            if (publicationsFilterView5 != null) {
                                val regionsInfo: RegionsInfo =
                                    publicationsFilterEvent.regionsInfo
                                // The header text comes from the regions info instead of a string
                                // resource, and the regions adapter receives no filter.
                                val title: String = regionsInfo.title
                                publicationsFilterView5.showItems(
                                    title,
                                    TintedBlock(
                                        publicationsFilterView5.context,
                                        publicationsFilterView5.resources.getColor(
                                            R.color.grey_6
                                        ), 1.0f
                                    )
                                )
                                val findViewById5: RecyclerView =
                                    publicationsFilterView5.findViewById<View>(R.id.publications_filter_items_view) as RecyclerView
                                val regionsAdapter = RegionsAdapter(
                                    (
                                        regionsInfo.regions
                                    ).toMutableList()
                                )
                                regionsAdapter.listener =
                                    RegionsClickListener(
                                        publicationsFilterView5
                                    )
                                findViewById5.setAdapter(regionsAdapter)
                            }
                            publicationsFilterEvent.view
                        } else if (publicationsFilterEvent is GenresEvent) {
                            val publicationsFilterView6: PublicationsFilterView? =
                                publicationsFilterController.filterView
                            if (publicationsFilterView6 != null) {
                                val categories5 =
                                    publicationsFilterEvent.categories
                                val filter6 = publicationsFilterEvent.filter
                                val genres: String =
                                    publicationsFilterView6.resources.getString(R.string.genres)
                                publicationsFilterView6.showItems(
                                    genres,
                                    TintedBlock(
                                        publicationsFilterView6.context,
                                        publicationsFilterView6.resources.getColor(
                                            R.color.grey_6
                                        ), 1.0f
                                    )
                                )
                                val findViewById6: RecyclerView =
                                    publicationsFilterView6.findViewById<View>(R.id.publications_filter_items_view) as RecyclerView
                                // Genres are passed as the event holds them, with no mutable copy.
                                val genresAdapter = GenresAdapter(
                                    categories5,
                                    filter6
                                )
                                genresAdapter.listener =
                                    GenresClickListener(
                                        publicationsFilterView6
                                    )
                                findViewById6.setAdapter(genresAdapter)
                            }
                            publicationsFilterEvent.view
                        } else {
                            // Other event types give no anchor and fill no list, but the popup is
                            // still shown and animated below.
                            null
                        }
                        val filterView: PublicationsFilterView? =
                            publicationsFilterController.filterView
                        // z is true only when the filter view exists and is in wrap-content mode;
                        // it decides both the placement and the animation.
                        val z: Boolean
                        if (filterView == null) {
                            z = false
                        } else {
                            z = filterView.isWrapContent
                            // Place the popup right below the view that opened it.
                            if (view != null && z) {
                                // The left margin uses the anchor's x within its parent, while the
                                // top margin comes from the anchor's position in the window.
                                val x: Int = view.x.toInt()
                                val intArray: IntArray = IntArray(2)
                                view.getLocationInWindow(intArray)
                                val i: Int = intArray[1]
                                // Top margin is the anchor's bottom in the window plus 8dp, less
                                // the status bar height. Example: anchor top at 300px, height
                                // 48px, 8dp as 24px and a 72px status bar give 300 + 48 + 24 - 72
                                // = 300.
                                val dpToPx: Int = ViewStateUtils.dpToPx(8) + (i + view.height)
                                val statusBarHeight: Int = ViewStateUtils.getStatusBarHeight(filterView.context)
                                val layoutParams: ViewGroup.LayoutParams? =
                                    filterView.container?.layoutParams
                                // Margins change only when the container exists and has margin
                                // layout params; otherwise the popup keeps its position.
                                if (layoutParams is ViewGroup.MarginLayoutParams) {
                                    layoutParams.leftMargin = x
                                }
                                val layoutParams2: ViewGroup.LayoutParams? =
                                    filterView.container?.layoutParams
                                if (layoutParams2 is ViewGroup.MarginLayoutParams) {
                                    layoutParams2.topMargin = dpToPx - statusBarHeight
                                }
                            }
                            // The view is made visible before either animation starts.
                            filterView.setVisibility(View.VISIBLE)
                        }
                        if (!z) {
                            // Full-size mode slides the popup up from the controller view's height
                            // to 0 over 250 ms; with no controller view it starts at 0.
                            val animator: ObjectAnimator =
                                ObjectAnimator.ofFloat(
                                    publicationsFilterController.filterView,
                                    "translationY",
                                    *floatArrayOf(
                                        publicationsFilterController.view?.height?.toFloat() ?: 0.0f, 0.0f
                                    )
                                )
                            animator.setDuration(250).setInterpolator(AccelerateDecelerateInterpolator())
                            animator.start()
                        } else {
                            // Wrap-content mode fades the popup in over 150 ms while it drops in
                            // from 50dp above over 250 ms.
                            val animator2: ObjectAnimator =
                                ObjectAnimator.ofFloat(
                                    publicationsFilterController.filterView,
                                    "alpha",
                                    *floatArrayOf(0.0f, 1.0f)
                                )
                            animator2.setDuration(150).setInterpolator(LinearInterpolator())
                            val animator3: ObjectAnimator =
                                ObjectAnimator.ofFloat(
                                    publicationsFilterController.filterView,
                                    "translationY",
                                    *floatArrayOf(
                                        -ViewStateUtils.dpToPx(50).toFloat(), 0.0f
                                    )
                                )
                            animator3.setDuration(250).setInterpolator(DecelerateInterpolator())
                            val animatorSet = AnimatorSet()
                            // with() starts the fade and the slide together, so the set lasts as
                            // long as the longer slide.
                            animatorSet.play(animator3).with(animator2)
                            animatorSet.start()
                        }
                    }
                }
            }
            PUBLICATIONS_SEARCH_CONTROLLER -> {
                // Every emission triggers a refresh, whatever its state; the value itself is not
                // read.
                val publicationsSearchController = target as PublicationsSearchController
                val resource = t as Resource<PublicationsSearchResult>?
                publicationsSearchController.refreshPublications()
            }
            MY_LIBRARY_FRAGMENT -> {
                val myLibraryFragment = target as UpdatePaymentFragment
                // Null values are ignored; a Service opens the prompt to update payment details.
                val event = t as Service?
                if (event != null) {
                    val viewModel: PaymentViewModel = myLibraryFragment.viewModel
                    // pendingService is cleared before the dialog is built, even when there is no
                    // activity and no dialog appears.
                    viewModel.pendingService.setValue(null)
                    val hostActivity: Activity? = myLibraryFragment.activity
                    if (hostActivity != null) {
                        val dialogRouter = myLibraryFragment.dialogRouter
                        // The dialog uses the info alert theme.
                        val builder2: AlertDialog.Builder =
                            AlertDialog.Builder(hostActivity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                        builder2.setTitle(R.string.update_payment_details)
                        builder2.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details)
                        // The positive button gets the fragment's dialog router and the service
                        // from the event.
                        builder2.setPositiveButton(
                            R.string.update_payment_details,
                            PaymentUpdateListener(dialogRouter, event)
                        )
                        // The negative button only dismisses the dialog.
                        builder2.setNegativeButton(R.string.dismiss, DialogListeners.DISMISS)
                        builder2.show()
                    }
                }
            }
         }
    }

    /**
     * Each public constructor fixes the id for its target type, so the id and the target's class
     * always agree and the target casts in onChanged succeed.
     */
    constructor(target: ArticlesSearchController) : this(CATALOG_SEARCH_CONTROLLER_V1, target)

    /**
     * The stories grid is built once, from the first successful non-empty link.
     */
    constructor(target: OnlineStoriesView) : this(ONLINE_STORIES, target)

    constructor(target: PublicationsSectionView) : this(PUBLICATION_SECTION, target)

    constructor(target: BundleIssuesViewModel) : this(CATALOG_VIEW_MODEL, target)

    /**
     * Results are filtered against the library before they reach the controller.
     */
    constructor(target: IssueSearchController) : this(CATALOG_SEARCH_CONTROLLER_V2, target)

    /**
     * Filter events either open a filtered listing or fill and animate the popup.
     */
    constructor(target: PublicationsFilterController) : this(FILTER_CONTROLLER, target)

    constructor(target: PublicationsSearchController) : this(PUBLICATIONS_SEARCH_CONTROLLER, target)

    /**
     * A non-null Service shows the prompt to update payment details.
     */
    constructor(target: UpdatePaymentFragment) : this(MY_LIBRARY_FRAGMENT, target)

    constructor(target: CheckoutFragment) : this(CHECKOUT_FRAGMENT, target)

    /**
     * Only loading states update the issue count.
     */
    constructor(target: PublicationViewModel) : this(CATALOG_HUB_VIEW_MODEL, target)

}
