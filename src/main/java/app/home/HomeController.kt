/*
 * Shows a library home screen as a grid list: a downloaded-items section, optional banner ads, and
 * a bookmarks section fed by a keyed collection provider for the "readlater" collection.
 * Construction builds the provider and view model. onCreateView inflates the layout, binds the
 * list through bindRecyclerView, adds the fixed banners and subscribes to library events. onAttach
 * rebinds with fresh sources when the service changed or a reload is pending. Subscriptions are
 * split by lifetime: viewSubscriptions are dropped on every bind and destroySubscriptions when the
 * view is destroyed. HomeAdapter fixes the header rows ahead of the articles, and
 * ToolbarScrollListener drives the sticky header and toolbar while scrolling.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.pelridor.PelriDor
import com.evsanor.pressreader.android.view.WebPageType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import ads.AdPage
import ads.AdPosition
import ads.Advertisement
import adviews.AdvertisementViewBuilder
import articles.Article
import articles.ArticleImage
import banners.BannerSizeCallbackHelper
import blocks.AdvertisementBlock
import listitems.SectionHeaderBlock
import listitems.SimilarArticlesBlock
import bus.EventBus
import model.ArticleCategory
import collections.CollectionFilter
import collections.CollectionProvider
import collections.CollectionSource
import collections.KeyedCollectionProvider
import app.payment2.BaseFragment2
import core.AdBuilderFactory
import app.di.AppServices
import di.AppComponentImpl
import app.di.ComponentHolder
import downloads.DownloadedItemsBlock
import downloads.LibraryItemBinder
import events.MyLibraryEvent
import extensions.updateMargin
import feed.FeedUtils
import app.ui.callbacks.ExtendedFlowListener
import app.ui.callbacks.FlowListener
import flowitems.Wrapper
import holders.BaseViewHolder
import app.feed.holders.SectionHeaderHolder
import library.HomeViewModel
import app.navigation.NavigationBar
import newspapers.NewspaperOpenRequest
import app.library.view.NewspaperOpener
import origins.ArticleOrigin
import pages.PageRef
import pages.TextRegion
import app.reading.ReadingEventData
import sections.SectionAdapter
import app.util.ServiceAccess
import app.theme.ViewStateUtils
import views.RecyclerViewUtils
import viewholder.HomeItemViewHolder

/**
 * Acts as the flow listener for every row of its adapter, so row clicks and actions come back
 * here; most callbacks are left empty and only bookmarks, article and newspaper opening, search,
 * hiding the loading indicator and the downloaded-section action do work.
 */
class HomeController : BaseFragment2(),
    ExtendedFlowListener {

    /**
     * Assigned in init only when a component is available; bindRecyclerView reads it, and reading
     * it while unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: HomeViewModel

    /**
     * Tied to one binding of the list; cleared at the start of each bindRecyclerView and in
     * onDestroyView, so listeners holding old views never pile up.
     */
    private val viewSubscriptions = CompositeDisposable()
    /**
     * Holds the event-bus subscription made in onCreateView; cleared only in onDestroyView.
     */
    private val destroySubscriptions = CompositeDisposable()

    /**
     * Replaced when bindRecyclerView gets refreshSources = true, in the same call that builds a
     * new adapter, so the adapter and openArticleSection share one provider.
     */
    private var collectionProvider: CollectionProvider
    /**
     * Created lazily and kept across view recreation; rebuilt only when it is null or sources are
     * refreshed.
     */
    @JvmField var adapter: HomeAdapter? = null
    private lateinit var advertisementViewBuilder: AdvertisementViewBuilder

    /**
     * Service id seen at the last check; onAttach compares it with the current one to detect a
     * switch of service.
     */
    private var serviceId: Long? = null
    /**
     * Set in onCreateView before the first bind, because the adapter and the span lookup read it
     * when they are built.
     */
    private var isTablet: Boolean = false
    /**
     * Set before leaving for the downloads screen so the next onAttach rebuilds the list even if
     * the service did not change.
     */
    @JvmField var pendingReload = false

    /**
     * The provider key embeds the cookies through a string template, e.g. cookies "abc" gives
     * "collection_abc"; a null cookies value renders as "collection_null".
     */
    init {
        serviceId = ServiceAccess.getService()?.id
        val service = ServiceAccess.getService()
        val cookies = ServiceAccess.getService()?.cookies
        val filter = CollectionFilter(AppServices.getInstance().context).apply {
            active = true
        }
        val collection = Collection().apply {
            id = "readlater"
            name = "Read later"
            type = 1
        }
        collectionProvider = KeyedCollectionProvider(
            CollectionSource(
                service,
                cookies,
                collection,
                true, true
            ),
            "collection_$cookies"
        ).apply {
            filters.add(filter)
        }

        // Without a component, viewModel and advertisementViewBuilder both stay unassigned.
        val component = ComponentHolder.instance?.component
        if (component != null) {
            // The unchecked cast throws ClassCastException if the component is another
            // implementation.
            val componentImpl = component as AppComponentImpl
            viewModel = HomeViewModel()
            advertisementViewBuilder = AdBuilderFactory.create(componentImpl.coreModule)
        }
    }

    override fun onReadingEvent(data: ReadingEventData?) {
    }

    override fun refreshFlow() {
    }

    override fun onTrackedItemAction(
        viewName: SectionHeaderBlock.SectionType,
        sender: View,
        title: String?,
        action: String?,
        date: Date?
    ) {
        // Only the downloaded section's action navigates; pendingReload makes the return to this
        // screen rebuild the list.
        if (viewName == SectionHeaderBlock.SectionType.DOWNLOADED) {
            pendingReload = true
            val controller = AppServices.getInstance().pageController
            controller.navigateTo(router, controller.routes.downloads())
        }
    }

    override fun onPageChanged() {
    }

    override fun onArticleShare(article: Article?, sender: View?) {
    }

    /**
     * Despite its name, this toggles the bookmark on the article; when there is no service or
     * bookmarking is not allowed, it shows the authorization dialog instead.
     */
    override fun showArticleMenu(article: Article?, sender: View?) {
        val service = ServiceAccess.getService()
        if (service == null || !FeedUtils.canBookmark(service)) {
            AppServices.getInstance().pageController.showAuthorization(dialogRouter, false, false, null)
            return
        }

        article?.let { target ->
            FeedUtils.toggleBookmark(service, target) {
                // An article left in no collection is taken out of the provider so it leaves the
                // bookmarks list.
                if (target.collections.isEmpty())
                    collectionProvider.remove(target)
                refreshItem(target)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { refreshItem(target) },
                    { refreshItem(target) }
                )
        }
    }

    /**
     * Opens the article inside collectionProvider with origin COLLECTION; a null article only
     * shows the missing-files toast.
     */
    override fun openArticleSection(article: Article?, scrollToImage: ArticleImage?) {
        if (article != null) {
            pageController.openArticle(
                dialogRouter,
                article,
                scrollToImage,
                collectionProvider,
                null,
                null,
                null,
                ArticleOrigin.COLLECTION
            )
        } else {
            Toast.makeText(applicationContext, R.string.error_missing_or_corrupted_files, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onArticleSelected(article: Article?) {
    }

    override fun openHomeFeedSection(homeFeedSection: HomeFeedSection?) {
    }

    override fun openNewspaper(np: NewspaperInfo?, isReadLater: Boolean) {
        // The request is marked as coming from the library, and isArticleOpen follows isReadLater.
        val openRequest = NewspaperOpenRequest.Builder(np).apply {
            isArticleOpen = isReadLater
            fromLibrary = true
        }
        NewspaperOpener.open(
            activityAsBase,
            openRequest,
            null
        )
    }

    override fun onCategorySelected(category: ArticleCategory?) {
    }

    override fun onRegionTapped(region: TextRegion?, sender: View?) {
    }

    override fun onPageLinkClicked(article: Article?, pageRef: PageRef?) {
    }

    override fun openCollections(title: String?, collections: List<Collection>?, selected: Collection?) {
    }

    override fun setFullscreen(fullscreen: Boolean) {
    }

    override fun showArticleTitle(article: Article?, from: String?) {
    }

    override fun showError(error: String?) {
    }

    override fun showMessage(message: String?) {
    }

    override fun showSearch() {
        AppServices.getInstance().pageController.openContentSearch(router)
    }

    override fun showSettings() {
    }

    override fun close() {
    }

    override fun onLoadComplete() {
    }

    override fun markArticleRead(article: Article?) {
    }

    override fun onTrackedItemClick(viewName: SectionHeaderBlock.SectionType?, sender: View) {
    }

    override fun setLastArticleDisplayed(
        webView: FlowBlockListView?,
        article: Article?
    ) {
    }

    /**
     * Order matters: the provider is rebuilt first so a new adapter picks it up, then
     * subscriptions are reset, and the layout manager and adapter are set last. With
     * refreshSources = false the existing adapter is reused, so its loaded rows survive view
     * recreation.
     */
    fun bindRecyclerView(
        refreshSources: Boolean,
        recyclerView: RecyclerView,
        toolbar: Toolbar,
        toolbarActions: ToolbarActionsView,
        stickyView: View,
        bannerView: View
    ) {
        // Same construction as in init, reading the service and cookies current at this moment.
        if (refreshSources) {
            val service = ServiceAccess.getService()
            val cookies = ServiceAccess.getService()?.cookies
            val filter = CollectionFilter(AppServices.getInstance().context).apply {
                active = true
            }
            val collection = Collection().apply {
                id = "readlater"
                name = "Read later"
                type = 1
            }
            collectionProvider = KeyedCollectionProvider(
                CollectionSource(
                    service,
                    cookies,
                    collection,
                    true, true
                ),
                "collection_$cookies"
            ).apply {
                filters.add(filter)
            }
        }

        toolbarActions.bind(viewModel)

        if (adapter == null || refreshSources) {
            adapter = HomeAdapter(isTablet, collectionProvider, recyclerView.context, this, viewModel)
        }

        // Clears the previous binding's subscriptions before adding new ones, so a rebind never
        // leaves two sets of listeners.
        viewSubscriptions.clear()

        // This subscription is added to viewSubscriptions, so it is dropped on the next bind and
        // when the view is destroyed.
        viewSubscriptions.add(
            viewModel.toolbarEvents.subscribe {
                toolbarActions.invalidate()
                bannerView.requestLayout()
            })

        adapter?.let { adapter ->
            viewSubscriptions.add(
                adapter.updates.subscribe {
                    // Posting defers the change to after the current layout pass; only the
                    // bookmarks header row is refreshed.
                    recyclerView.post { adapter.notifyItemChanged(adapter.bookmarksPosition) }
                })

            viewSubscriptions.add(
                viewModel.downloadedItems.observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // Row 0 is the downloaded header, whose menu button depends on both the item
                    // list and the limit, so each stream refreshes it.
                    adapter.notifyItemChanged(0)
                })

            viewSubscriptions.add(
                viewModel.visibleItemsLimit.observeOn(AndroidSchedulers.mainThread()).subscribe {
                    adapter.notifyItemChanged(0)
                })
        }

        val resInt = TypedValue()
        // Resolves the column-count integer resource; resInt.data then holds the number of grid
        // columns.
        recyclerView.resources.getValue(R.integer.rss_column_count, resInt, true)

        RecyclerViewUtils.configure(recyclerView)

        // The listener is given the toolbar, sticky header and banner views passed to this bind.
        val toolbarScrollListener = ToolbarScrollListener(toolbar, stickyView, bannerView)
        recyclerView.addOnScrollListener(toolbarScrollListener)

        val gridLayoutManager = GridLayoutManager(recyclerView.context, resInt.data)
        adapter?.let { adapter ->
            gridLayoutManager.spanSizeLookup = FeedUtils.createSpanSizeLookup(isTablet, adapter, resInt.data)
        }

        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
    }

    override fun hideLoading() {
        pageController.hideLoading(dialogRouter)
    }

    /**
     * Finds the article's row through positionOf, which adds headerCount; idx > 0 skips row 0. A
     * visible holder is rebound in place, otherwise the row is marked changed. With a null
     * article, all rows after the headers refresh, e.g. itemCount 10 and headerCount 4 gives range
     * start 4, count 6.
     */
    fun refreshItem(article: Article?) {
        val rr: HomeAdapter = adapter ?: return
        if (article != null) {
            val idx: Int = rr.positionOf(article)
            // Positions outside the adapter, including those from an article it does not hold, are
            // ignored.
            if (idx > 0 && idx < rr.itemCount) {
                var holder: RecyclerView.ViewHolder? = null
                if (view != null) {
                    view?.findViewById<RecyclerView?>(R.id.recycler_view)?.let {
                        holder = it.findViewHolderForAdapterPosition(idx)
                    }
                }
                (holder as? BaseViewHolder<*>)?.let {
                    rr.onBindViewHolder(it, idx)
                } ?: rr.notifyItemChanged(idx)
            }
        } else {
            if (rr.itemCount > rr.headerCount) {
                rr.notifyItemRangeChanged(rr.headerCount, rr.itemCount - rr.headerCount)
            }
        }
    }

    override fun onAttach(v: View) {
        val config = AppServices.getInstance().config

        activity?.let {
            // The screen manager is shown with all collections only when collections or bookmarks
            // are enabled in the menu config; otherwise it is reset.
            if (config.menu.showCollections || config.menu.showBookmarks) {
                AppServices.getInstance().screenManager.show(it, Collection.all())
                AppServices.getInstance().screenManager.refresh()
            } else {
                AppServices.getInstance()
                    .screenManager.reset(it)
            }
        }
        AppServices.getInstance().navigationBar.select(
            this,
            NavigationBar.ButtonName.MY_LIBRARY
        )

        // The old id is captured before serviceId is updated, so the comparison sees the previous
        // service.
        val sId = serviceId
        serviceId = ServiceAccess.getService()?.id
        if (sId != serviceId || pendingReload) {
            pendingReload = false
            bindRecyclerView(
                true,
                v.findViewById(R.id.recycler_view),
                v.findViewById(R.id.toolbar),
                v.findViewById(R.id.toolbar_actions),
                v.findViewById(R.id.sticky_container),
                v.findViewById(R.id.banner_holder)
            )
        }
        // Each attach installs a fresh size helper with zero initial sizes on the adapter.
        adapter?.sizeHelper = BannerSizeCallbackHelper(v.context, 0, 0)

        v.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)
            ?.loadPageContent(WebPageType.LIBRARY)

        // The base onAttach runs only after the list may have been rebound.
        super.onAttach(v)
    }

    /**
     * By default the app bar and toolbar are hidden and the list's scroll behavior is removed.
     * With the web view enabled, the app bar and web view show and the list gets
     * ScrollingViewBehavior so it scrolls beneath the app bar.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.viewcontroller_home, container, false)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        view.findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
        view.findViewById<View>(R.id.toolbar).visibility = View.GONE
        recyclerView.setPadding(0, 0, 0, 0)
        (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
        if (AppServices.getInstance().config.myLibrary.showWebView) {
            view.findViewById<View>(R.id.appbar).visibility = View.VISIBLE
            view.findViewById<View>(R.id.my_library_webView).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.GONE
            (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior()
        }
        // The sticky header is bound as a bookmarks header with its footer hidden;
        // ToolbarScrollListener decides when it is visible.
        SectionHeaderHolder(view.findViewById(R.id.sticky_header)).let {
            it.bind(
                SectionHeaderBlock.SectionType.BOOKMARKS,
                this@HomeController
            )
            it.setFooterVisible(false)
        }

        // Must run before bindRecyclerView, since the adapter and span lookup are built from this
        // flag.
        isTablet = ViewStateUtils.isTablet()

        val bannerHolder: FrameLayout = view.findViewById(R.id.banner_holder)

        // false keeps any existing adapter and provider.
        bindRecyclerView(
            false,
            recyclerView,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.toolbar_actions),
            view.findViewById(R.id.sticky_container),
            bannerHolder
        )

        // When the top fixed banner reports its height in dp, the list's top margin is set to that
        // height in pixels so the list starts below the banner.
        AppServices.getInstance().advertisements.let {
            (it.find(
                AdPage.DOWNLOADED,
                AdPosition.TOPFIXED
            ) as Advertisement.BannerSpec?)?.let { banner ->
                bannerHolder.addView(
                    advertisementViewBuilder.build(
                        activity!!,
                        banner,
                        { _, height ->
                            recyclerView.updateMargin(top = ViewStateUtils.dpToPx(height))
                            bannerHolder.updateMargin(top = 0)
                        }
                    )
                )
            }
        }

        // The bottom banner's height becomes the list's bottom padding, so the last rows can
        // scroll clear of it.
        AppServices.getInstance().advertisements.let {
            (it.find(
                AdPage.DOWNLOADED,
                AdPosition.BOTTOM
            ) as Advertisement.BannerSpec?)?.let { banner ->
                view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
                    .addView(
                        advertisementViewBuilder.build(
                            activity!!,
                            banner,
                            { _, height ->
                                recyclerView.setPadding(
                                    recyclerView.paddingStart,
                                    recyclerView.paddingTop,
                                    recyclerView.paddingEnd,
                                    ViewStateUtils.dpToPx(height)
                                )
                            }
                        )
                    )
            }
        }

        // Any MyLibraryEvent refreshes every article row after the headers.
        destroySubscriptions.add(
            EventBus.instance.listen(MyLibraryEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshItem(null) }
        )

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Detaching the adapter lets the RecyclerView release its views while the adapter itself
        // is kept for the next view.
        view.findViewById<RecyclerView?>(R.id.recycler_view)?.adapter = null

        destroySubscriptions.clear()
        viewSubscriptions.clear()
    }

    override fun onNavigateUp() {
        view?.findViewById<RecyclerView?>(R.id.recycler_view)?.let { v ->
            if (v.computeVerticalScrollOffset() > 5 * v.height) {
                v.scrollToPosition(0)
            } else {
                v.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Builds fixed header rows in this order: downloaded header, optional TOP banner, downloaded
     * items, optional INLINE banner, bookmarks header; the loaded articles come after them.
     */
    class HomeAdapter(
        private val isTablet: Boolean,
        provider: CollectionProvider,
        context: Context,
        listener: FlowListener,
        private val viewModel: HomeViewModel
    ) : SectionAdapter(
        provider,
        FeedUtils.columnLayout(isTablet),
        listener,
        null,
        BannerSizeCallbackHelper(context, 0, 0),
        PelriDor.FlowType.Bookmarks,
        false,
        null,
        null,
        LibraryItemBinder()
    ) {
        /**
         * Index of the bookmarks header: with both banners it is 4, with none it is 2.
         */
        @JvmField val bookmarksPosition: Int
        /**
         * Rows before the first article: with both banners 2 + 3 = 5, with none 3. Both values
         * hold only while count() matches the banners that find() adds below.
         */
        val headerCount: Int

        init {
            val otherBannersCount = AppServices.getInstance().advertisements.count(
                AdPage.DOWNLOADED to AdPosition.TOP,
                AdPage.DOWNLOADED to AdPosition.INLINE
            )
            headerCount = otherBannersCount + 3

            bookmarksPosition = otherBannersCount + 2

            items.add(Wrapper(SectionHeaderBlock(SectionHeaderBlock.SectionType.DOWNLOADED)))
            AppServices.getInstance().advertisements.let {
                (it.find(
                    AdPage.DOWNLOADED,
                    AdPosition.TOP
                ) as Advertisement.BannerSpec?)?.let { banner ->
                    items.add(Wrapper(AdvertisementBlock(banner)))
                }
            }
            items.add(Wrapper(DownloadedItemsBlock(viewModel)))
            AppServices.getInstance().advertisements.let {
                (it.find(
                    AdPage.DOWNLOADED,
                    AdPosition.INLINE
                ) as Advertisement.BannerSpec?)?.let { banner ->
                    items.add(Wrapper(AdvertisementBlock(banner)))
                }
            }
            items.add(Wrapper(SectionHeaderBlock(SectionHeaderBlock.SectionType.BOOKMARKS)))

            // No row starts selected, and load() is called only once every header row is in place.
            selectedIndex = -1
            load()
        }

        // Article positions are shifted by the header rows placed before the bookmarks
        override fun positionOf(article: Article?): Int =
            headerCount + super.positionOf(article)

        /**
         * No footer row is added after the articles.
         */
        override fun hasFooter(): Boolean = false

        override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
            super.onBindViewHolder(holder, position)
            // After normal binding, the two header rows get their extra state: the downloaded menu
            // button and the bookmarks footer.
            if (position == 0) {
                updateDownloadedHeader(holder)
            }
            if (position == bookmarksPosition) {
                updateBookmarksFooter(holder)
            }
        }

        override fun setSpans(flows: MutableList<Wrapper>): MutableList<Wrapper> {
            // On tablets every row spans one column; phones use the base span rules.
            if (isTablet) {
                for (flow in flows) {
                    flow.setSpanSize(1)
                }
                return flows
            }
            return super.setSpans(flows)
        }

        /** Refreshes the bookmarks header in place (RecyclerScrollConsumer). */
        fun refreshBookmarks(holder: HomeItemViewHolder) {
            // Holders that are not BaseViewHolder are ignored.
            if (holder is BaseViewHolder<*>) updateBookmarksFooter(holder)
        }

        /** Refreshes the downloaded header, the top row, in place (RecyclerScrollConsumer). */
        fun refreshTopItem(holder: HomeItemViewHolder) {
            // Holders that are not BaseViewHolder are ignored.
            if (holder is BaseViewHolder<*>) updateDownloadedHeader(holder)
        }

        fun updateBookmarksFooter(holder: BaseViewHolder<*>) {
            val block = items[bookmarksPosition].block
            // Only on phones, and only when the holder and the row really are the bookmarks
            // header.
            if (!isTablet &&
                holder is SectionHeaderHolder && block is SectionHeaderBlock && block.type == SectionHeaderBlock.SectionType.BOOKMARKS
            ) {
                // The footer shows when the row right after the header is a similar-articles
                // block; when no row follows, it is hidden.
                val hasSimilar = if (bookmarksPosition + 1 < items.size) {
                    val next = items[bookmarksPosition + 1].block
                    next != null && next is SimilarArticlesBlock
                } else {
                    false
                }
                holder.setFooterVisible(hasSimilar)
            }
        }

        fun updateDownloadedHeader(holder: BaseViewHolder<*>) {
            val block = items[0].block
            if (holder is SectionHeaderHolder && block is SectionHeaderBlock && block.type == SectionHeaderBlock.SectionType.DOWNLOADED) {
                var showMenu = false
                // The menu shows only when the item list and the limit are both present and the
                // list is longer than the limit, e.g. 5 items with limit 3 shows it, while 3 with
                // limit 3 hides it.
                viewModel.downloadedItems.value?.let { firstCat ->
                    if (viewModel.visibleItemsLimit.value != null) {
                        showMenu = firstCat.size > (viewModel.visibleItemsLimit.value ?: 2)
                    }
                }
                holder.menuButton.visibility = if (!showMenu) View.GONE else View.VISIBLE
                holder.menuButton.isEnabled = showMenu
            }
        }
    }

    /**
     * Shows the sticky bookmarks header once the list scrolls past the top rows, moves the banner
     * below the toolbar while it shows, and otherwise slides the toolbar with the scroll.
     */
    class ToolbarScrollListener(
        private val toolbar: Toolbar,
        private val stickyView: View,
        private val bannerView: View
    ) : RecyclerView.OnScrollListener() {

        /**
         * Running total of vertical scroll, never reset; compared with a 16dp threshold to pick
         * the toolbar background.
         */
        private var scrolledDistance: Int = 0
        private val thresholdPx = ViewStateUtils.dpToPx(16)

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledDistance += dy

            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val idx = layoutManager.findFirstVisibleItemPosition()
            // Index 2 counts laid-out children, not adapter positions; with no such child the view
            // counts as hidden.
            val firstViewIsHidden: Boolean = layoutManager.getChildAt(2)?.let { child ->
                child.top <= 0
            } ?: true

            // The sticky header shows only when the first visible position is at least 2 and that
            // child has reached the top.
            val scroll = idx >= 2 && firstViewIsHidden
            stickyView.visibility = if (scroll) View.VISIBLE else View.INVISIBLE

            if (scroll) {
                // While the sticky header shows, the banner is pushed down by the toolbar height
                // so it sits below it.
                bannerView.updateMargin(
                    top = bannerView.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height)
                )
            } else {
                bannerView.updateMargin(top = 0)
            }

            // The toolbar moves only while the sticky header is hidden. Scrolling down moves it up
            // by dy with no bound here. Scrolling up first clamps it to minus its height, then
            // moves it back toward 0, e.g. height 56, translation -80 becomes -56, and dy -20
            // gives -36.
            if (!scroll) {
                val toolbarHeight = toolbar.height.toFloat()
                if (dy > 0) {
                    toolbar.translationY -= dy.toFloat()
                } else {
                    if (Math.abs(toolbar.translationY) > toolbarHeight) {
                        toolbar.translationY = -toolbarHeight
                    }
                    if (toolbar.translationY < 0f) {
                        toolbar.translationY = Math.min(
                            toolbar.translationY - dy.toFloat(),
                            0f
                        )
                    }
                    // Below the threshold the toolbar keeps the screen background; past it, it
                    // takes the scrolled color.
                    toolbar.setBackgroundResource(
                        if (scrolledDistance < thresholdPx)
                            R.color.viewcontroller_bg
                        else R.color.toolbar_bg_scrolled
                    )
                }
            }
        }
    }
}
