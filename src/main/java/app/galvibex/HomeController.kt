/*
 * Builds and runs the home feed screen as a Conductor controller: onCreateView inflates the
 * layout, wires a grid RecyclerView to a PelleViaAdapter, configures the sticky header, toolbar
 * and optional top and bottom banner ads, and observeViewModel feeds the home view model's
 * LiveData into observers tied to the view lifecycle. onAttach subscribes to connectivity changes,
 * adapter item events and article-state events into attachDisposables, which onDetach clears, so
 * each attach starts a fresh set. Header taps route to a date filter popup, a channel or
 * collection picker, or an issues list, and picker results return through onActivityResult,
 * matched by request code. The adapter is kept across view recreation while the view references
 * are dropped in onDestroyView, and the isOtherIssues flag picks both the data source and the
 * toolbar style.
 */
package app.galvibex

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.WebPageType

import actions.ArticleUpdateConsumer
import ads.Ad
import ads.AdPosition
import ads.AdScreen
import articlelaunch.LaunchSource
import articles.Article
import articles.ArticleImage
import bus.EventBus
import model.ArticleCategory
import app.handlers.ActionCallback
import app.handlers.Logger
import app.config2.AppConfig
import app.core.NetworkUtils
import app.core.ViewRefresher
import datasource.FeedDataSource
import datasource.FeedDataSources
import datasource.ServiceFeedDataSource
import app.di.AppServices
import app.navigation.DialogRouters
import display.ScreenUtils
import events.ArticleStateEvent
import feedactions.FeedActions
import app.ui.callbacks.ExtendedFlowListener
import header.StickyHeaderViewHolder
import holders.HubItemViewHolder
import homefeed.HubLoadingMapper
import homefeed.HubStateMapper
import homeheader.HomeHeader.HomeHeaderType
import app.pellevia.PelleViaAdapter
import injection.HomeComponentHolder
import injection.HomeComponentImpl
import navigation.NavigationController
import pages.PageRef
import pages.TextRegion
import app.calendar.DatePickerPopup
import preview.ArticlePreviewLayoutManager
import previews.ThumbnailPreviewLayoutManager
import app.reading.ReadingEventData
import scrolling.StickyToolbarScrollListener
import app.util.ServiceAccess

import java.util.ArrayList
import java.util.Date

/**
 * Also acts as the ExtendedFlowListener handed to the adapter, so feed callbacks land here; most
 * of them are left empty.
 */
class HomeController : BaseController, ExtendedFlowListener {

    constructor() : super(null)

    constructor(args: Bundle?) : super(args)

    constructor(intent: Intent?) : super(intent?.extras)

    /**
     * Kotlin runs this block before the dataSource initializer below, since both run in the order
     * they are declared; injection is skipped when no component holder instance exists.
     */
    init {
        (HomeComponentHolder.instance?.component as HomeComponentImpl?)?.inject(this)
    }

    /**
     * Chosen once per controller instance; in other-issues mode the current service must already
     * exist, or the `!!` throws during construction.
     */
    val dataSource: FeedDataSource = if (isOtherIssues) {
        ServiceFeedDataSource(AppServices.get().getServiceManager().getCurrentService()!!)
    } else {
        FeedDataSources.defaultSource()
    }

    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: PelleViaAdapter? = null

    /** What onAttach subscribes; cleared on each detach. BaseController's disposables (the date filter) live until destroy. */
    private val attachDisposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * The font sizes and tablet flag are cached before inflation so that prepareView and the
     * listeners below can read them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        titleSmallFontSize = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFontSize = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)
        isTablet = ScreenUtils.isTablet()
        val view = inflater.inflate(R.layout.viewcontroller_home, container, false)

        prepareView()
        onboardingContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)
        recyclerView = view.findViewById(R.id.recycler_view)
        // Every later step needs this context, so a layout without recycler_view fails here
        // instead of further down.
        val context = recyclerView?.context ?: throw IllegalArgumentException("Required value was null.")

        // The adapter outlives the view because onDestroyView clears only the RecyclerView's hold
        // on it, so a re-created view reuses the same adapter and its data.
        if (adapter == null) {
            val isTablet: Boolean = this.isTablet
            val dataSource: FeedDataSource = this.dataSource
            // Config picks between full article previews and thumbnail previews; both start with
            // zero for the two numeric arguments.
            val layoutManager: ArticlePreviewLayoutManager = if (configuration.home.useFullPreviews) {
                ArticlePreviewLayoutManager(context, 0, 0)
            } else {
                ThumbnailPreviewLayoutManager(context, 0, 0)
            }
            // A controller pushed with "no_feed" = true, as onTrackedItemAction does for multiple
            // titles, builds its adapter without the filter container.
            val showFilterContainer = !getArgs().getBoolean("no_feed", false)
            val adapter = PelleViaAdapter(isTablet, dataSource, layoutManager, this, showFilterContainer)
            adapter.bannerClickListener = HomeAdapterListener(this)
            this.adapter = adapter
        }

        // The integer resource is read into a TypedValue, and its data field holds the column
        // count; if the resource is 2, the grid has 2 spans and the span lookup decides how many
        // each item fills.
        val defaultSpanCount = TypedValue().apply { context.resources.getValue(R.integer.rss_column_count, this, true) }
        if (adapter?.hasBanner == true) {
            recyclerView?.let { ViewRefresher.refresh(it) }
        }

        recyclerView?.let { recyclerView ->
            val gridLayoutManager = GridLayoutManager(context, defaultSpanCount.data)
            // The span lookup asks the adapter about each position; the adapter is always set by
            // this point, so the throw branch only guards the type.
            gridLayoutManager.spanSizeLookup = FeedActions.createSpanSizeLookup(isTablet, adapter ?: throw IllegalArgumentException("Required value was null."), defaultSpanCount.data)
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.adapter = adapter
        }

        val stickyHeader = StickyHeaderViewHolder(view.findViewById(R.id.sticky_header))
        stickyHeader.bind(HomeHeaderType.RSS, this)
        stickyHeader.setExpanded(false)
        // A null issue count is treated as 0. The header is hidden with one issue or fewer, or
        // when the toolbar type is not Sticky; with 3 issues and a Sticky toolbar it shows.
        stickyHeader.setHidden((homeViewModel().issueCountState.getValue() ?: 0) <= 1 || configuration.home.homeToolbarType != AppConfig.HomeToolbarType.Sticky)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)
        val isMultiTitle = homeViewModel().isMultiTitle()
        val isFeatureSupported = AppServices.get().getPublicationsSettings().isEditable()
        val toolbarTitle = appBarLayout.findViewById<TextView>(R.id.toolbar_title)
        val toolbarLogo = appBarLayout.findViewById<ImageView>(R.id.toolbar_logo)

        // Other-issues mode replaces the logo with a fixed title text.
        if (isOtherIssues) {
            toolbarLogo.visibility = View.GONE
            toolbarTitle.setText(R.string.other_issues)
            toolbarTitle.visibility = View.VISIBLE
        } else {
            toolbarLogo.visibility = View.VISIBLE
            toolbarTitle.visibility = View.GONE
        }
        val newspaperEditButton = toolbar.findViewById<TextView>(R.id.edit_button)
        // The edit button is shown only for a single-title setup whose publication settings are
        // editable.
        newspaperEditButton.visibility = if (!isMultiTitle && isFeatureSupported) View.VISIBLE else View.GONE
        newspaperEditButton.setOnClickListener(HomeClickListener(this, 2))
        // Falls back to 0 when the controller has no resources yet.
        val nitofMastheadToolbarOffset: Float = resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset) ?: 0f

        appBarLayout.addOnOffsetChangedListener(ToolbarOffsetListener(this, nitofMastheadToolbarOffset))

        // Only other-issues mode gets a back arrow, since that screen is pushed on top of another.
        if (isOtherIssues) {
            toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener(HomeClickListener(this, 3))
        }
        // The toolbar scroll behaviour is wired only when the adapter reports a banner; a toolbar
        // type other than Sticky or Fixed gets no extra wiring.
        if (adapter?.hasBanner == true) {
            when (configuration.home.homeToolbarType) {
                AppConfig.HomeToolbarType.Sticky -> {
                    val stickyContainer = view.findViewById<FrameLayout>(R.id.sticky_container)
                    recyclerView?.addOnScrollListener(StickyToolbarScrollListener(toolbar, stickyContainer))
                }
                AppConfig.HomeToolbarType.Fixed -> {
                    view.findViewById<ImageView>(R.id.toolbar_menu).run {
                        visibility = View.VISIBLE
                        setOnClickListener(HomeClickListener(this@HomeController, 0))
                    }
                }
                else -> {
                }
            }
        }

        // The loading status button gets its own HomeClickListener.
        loadingStatusView?.button?.setOnClickListener(HomeClickListener(this, 1))
        (AppServices.get().adManager.getAd(AdScreen.HOME, AdPosition.TOPFIXED) as Ad.Banner?)?.let { banner ->
            val bannerHolder = view.findViewById<FrameLayout>(R.id.banner_holder)
            // On tablets the top banner holder gets 16dp of top padding.
            if (ScreenUtils.isTablet()) {
                bannerHolder.setPadding(0, ScreenUtils.dpToPx(16), 0, 0)
            }
            // Once the banner knows its height, the list gets that much top padding, treated as
            // dp, so the first items are not drawn under it; a 50dp banner gives dpToPx(50) of
            // padding.
            val bannerWrapper = getBannerFactory().createBannerView(requireActivity(), banner, { width: Int, height: Int ->
                view.findViewById<RecyclerView>(R.id.recycler_view).run {
                    setPadding(paddingStart, ScreenUtils.dpToPx(height), paddingEnd, paddingBottom)
                }
            })
            bannerHolder.addView(bannerWrapper)
        }
        (AppServices.get().adManager.getAd(AdScreen.HOME, AdPosition.BOTTOM) as Ad.Banner?)?.let { banner ->
            val bannerHolder = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
            // Same idea for the bottom banner, padding the bottom of the list instead, with the
            // other three paddings kept as they are.
            val bannerWrapper = getBannerFactory().createBannerView(requireActivity(), banner, { width: Int, height: Int ->
                view.findViewById<RecyclerView>(R.id.recycler_view).run {
                    setPadding(paddingStart, paddingTop, paddingEnd, ScreenUtils.dpToPx(height))
                }
            })
            bannerHolder.addView(bannerWrapper)
        }
        return view
    }

    /**
     * hubState is mapped twice, once through HubStateMapper and once through HubLoadingMapper, and
     * each mapping gets its own observer; viewLifecycleOwner stops every observer when the view is
     * destroyed.
     */
    override fun observeViewModel() {
        val viewModel = homeViewModel()
        Transformations.map(viewModel.hubState, HubStateMapper(viewModel)).observe(viewLifecycleOwner, HomeStateObserver(this, 0))
        val loadingViewModel = homeViewModel()
        Transformations.map(loadingViewModel.hubState, HubLoadingMapper(loadingViewModel)).observe(viewLifecycleOwner, HomeStateObserver(this, 1))
        homeViewModel().uiState.observe(viewLifecycleOwner, HomeStateObserver(this, 2))
        homeViewModel().issueCountState.observe(viewLifecycleOwner, HomeStateObserver(this, 4))
    }

    /**
     * Marks HOME as the current navigation section before any subscription starts.
     */
    override fun onAttach(view: View) {
        getNavController().setCurrentSection(this, NavigationController.Section.HOME)

        val projectSettings = AppServices.get().getConfiguration()
        // The tracking event fires on every attach, but only when the feed source is the
        // publications RSS feed.
        if (projectSettings.home.newsFeedSource == AppConfig.NewsFeedSource.PublicationsRSSFeed) {
            AppServices.get().tracker.trackGalviBex()
        }
        // These collect in attachDisposables, cleared on detach and added again on each attach.
        attachDisposables.add(NetworkUtils.observeConnectivity().subscribe(HomeEventConsumer(this, 0), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))

        // Adapter item events are subscribed only when an adapter exists, which is after the first
        // onCreateView.
        adapter?.let { adapter ->
            attachDisposables.add(adapter.itemEvents.subscribe(ActionCallback(this, adapter), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
        }
        // Article state events are moved to the main thread before reaching the consumer, because
        // the bus may emit them on any thread.
        attachDisposables.add(EventBus.instance.listen(ArticleStateEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(HomeEventConsumer(this, 1)))

        // When the KyM settings are enabled, the app bar loads the home web page, shows the
        // collapsing toolbar, hides the expanded toolbar margin and removes the my-library web
        // view if the layout has one.
        if (projectSettings.kymSettings.enabled) {
            with(view.findViewById<AppBarLayout>(R.id.appbar)) {
                view.findViewById<KyMWebViewerLayout>(R.id.webView).loadPageContent(WebPageType.HOME)
                findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.VISIBLE
                findViewById<View>(R.id.v_expanded_toolbar_margin).visibility = View.GONE
                findViewById<View>(R.id.my_library_webView)?.let {
                    removeView(it)
                }
            }
        }
        // The base onAttach runs only after this controller's own subscriptions and view changes
        // are in place.
        super.onAttach(view)
    }

    override fun openArticleSection(article: Article?, perspective: ArticleImage?) {
        // Requires the hosting activity to be the main activity type, because the article opens on
        // its main router, with LaunchSource.FEED as the origin.
        getPageController().openArticle(getActivityAsMain()!!.mainRouter(), article, perspective, dataSource, null, null, null, LaunchSource.FEED)
    }

    override fun openOnboardingIntent() {
        getPageController().openOnboarding(getDialogRouter())
    }

    /**
     * The date picker drops down under the tapped view and is bound to the current cid state when
     * one exists.
     */
    fun showFilterPopup(view: View) {
        val context = view.context
        val router = getRouter()
        DatePickerPopup(context, router, null).apply {
            showAsDropDown(view)
            homeViewModel().currentCidState?.let { bind(it) }
        }
    }

    /**
     * For the publications RSS feed, the channel picker gets the current channel cids and request
     * code 41002; otherwise the collection picker opens with 41003. onActivityResult reads the
     * result for each code.
     */
    fun onCategoryTapped(view: View) {
        if (homeViewModel().getNewsFeedSource() == AppConfig.NewsFeedSource.PublicationsRSSFeed) {
            val bundle = Bundle()
            homeViewModel().channelCids.getValue()?.data()?.let {
                bundle.putStringArrayList("CHANNEL_CIDS", ArrayList(it))
            }
            getPageController().openChannelPicker(view, getDialogRouter(), bundle, 41002)
        } else {
            val bundle = Bundle()
            getPageController().openCollectionPicker(view, getDialogRouter(), bundle, 41003)
        }
    }

    override fun onTrackedItemClick(type: HomeHeaderType?, view: View) {
        when (type) {
            HomeHeaderType.NEWSPAPER -> showFilterPopup(view)
            HomeHeaderType.RSS -> onCategoryTapped(view)
            else -> {
            }
        }
    }

    /**
     * Only NEWSPAPER headers act. An explicit newspaper filter opens its issues straight away;
     * otherwise a service and at least one hub item are required, and the method returns quietly
     * without them.
     */
    override fun onTrackedItemAction(type: HomeHeaderType, view: View, newspaperFilter: String?, categoryId: String?, date: Date?) {
        if (type != HomeHeaderType.NEWSPAPER) {
            return
        }
        if (newspaperFilter != null) {
            getPageController().openIssues(getDialogRouter(), newspaperFilter, date)
            return
        }

        val service = ServiceAccess.getService() ?: return
        val items = homeViewModel().hubState.getValue()?.data()?.items.orEmpty()
        if (items.isEmpty()) {
            return
        }
        val selectedFilter = homeViewModel().createFilter(service)
        // With one item the filter gets that newspaper's cid and an empty cids list; with 3 items
        // cid is null and cids holds all 3. Each item is cast to HubItem.Newspaper.
        selectedFilter.cid = if (items.size > 1) null else (items.first() as HubItem.Newspaper).newspaper.cid
        selectedFilter.cids = items.takeIf { it.size > 1 }?.map { (it as HubItem.Newspaper).newspaper.cid }.orEmpty()
        // For multiple titles, a true multipleTitlesState pushes a new home controller in no-feed
        // mode, false opens the first newspaper's issues titled "other issues", and a null state
        // opens nothing.
        if (homeViewModel().isMultiTitle()) {
            homeViewModel().multipleTitlesState.getValue()?.let { multi ->
                if (multi) {
                    val bundle = Bundle().apply { putBoolean("no_feed", true) }
                    val pageController = getPageController()
                    val dialogRouter = getDialogRouter()!!
                    // The controller class is created by reflection with the bundle as its only argument
                    val controller = try {
                        // Looks up a public constructor that takes a Bundle; any failure is logged
                        // and nothing is pushed.
                        pageController.controllerRegistry.homeControllerClass().getConstructor(bundle.javaClass).newInstance(bundle) as Controller
                    } catch (e: Exception) {
                        Logger.error("PageController", e)
                        null
                    }
                    if (controller != null) {
                        dialogRouter.pushController(RouterTransaction.with(controller))
                    }
                } else {
                    (items.first() as HubItem.Newspaper).getNewspaper().let { newspaper ->
                        getPageController().openIssuesList(getDialogRouter(), newspaper.cid, newspaper.issueDate, resources?.getString(R.string.other_issues), false)
                    }
                }
            }
        } else {
            (items.first() as HubItem.Newspaper).getNewspaper().let { newspaper ->
                getPageController().openIssuesList(getDialogRouter(), newspaper.cid, newspaper.issueDate, resources?.getString(R.string.newspapers), false)
            }
        }
        // Tracking runs on every path that gets past the early returns, including when nothing was
        // opened.
        activity?.let { activity ->
            AppServices.get().tracker.trackIssuesOpened(activity)
        }
    }

    /**
     * Beyond five screen heights of scroll the list jumps to the top instead of animating: with a
     * 1000px tall list, an offset of 6000 jumps and 3000 scrolls smoothly.
     */
    override fun onNavigateUp() {
        recyclerView?.let { rv ->
            if (rv.computeVerticalScrollOffset() > rv.getHeight() * 5) {
                rv.scrollToPosition(0)
            } else {
                rv.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Given an article, only its row is refreshed: a visible HubItemViewHolder is rebound in
     * place, and otherwise the adapter is notified. Position 0 and positions out of range are
     * skipped. A null article refreshes everything from inlineOffset to the end; with 20 items and
     * offset 3 that is 17 items starting at 3.
     */
    fun refreshItem(article: Article?) {
        val adapter = adapter ?: return
        if (article != null) {
            val pos = adapter.getPositionOffset(article)
            if (pos > 0 && pos < adapter.getItemCount()) {
                val holder = recyclerView?.findViewHolderForAdapterPosition(pos)
                if (holder is HubItemViewHolder) {
                    adapter.onBindViewHolder(holder, pos)
                } else {
                    adapter.notifyItemChanged(pos)
                }
            }
        } else {
            val inlineOffset = adapter.inlineOffset
            if (adapter.getItemCount() > inlineOffset)
                adapter.notifyItemRangeChanged(inlineOffset, adapter.getItemCount() - adapter.inlineOffset)
        }
    }

    /**
     * Like the other empty overrides below, this listener callback needs no action on the home
     * screen.
     */
    override fun onRefreshRequested() {

    }

    override fun onCategorySelected(category: ArticleCategory) {
    }

    /**
     * Without a service or authorization the login screen opens instead. Otherwise the bookmark is
     * toggled, with refreshItem as the callback, and the result is handled on the main thread:
     * success goes to ArticleUpdateConsumer and errors to ActionCallback.
     */
    override fun onArticleMenu(article: Article?, container: View?) {
        val service = ServiceAccess.getService()
        if (service == null || !FeedActions.isAuthorized(service)) {
            getPageController().showLogin(getDialogRouter(), false, false, null)
            return
        }
        if (article != null) {
            FeedActions.toggleBookmark(service, article) { this.refreshItem(article) }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ArticleUpdateConsumer(this, article), ActionCallback(this, article))
        }
    }

    override fun onScrollStarted() {

    }

    override fun onNewspaperOpened(info: NewspaperInfo?, containerView: Boolean) {
    }

    override fun onReadingEvent(event: ReadingEventData?) {

    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onScrollFinished() {

    }

    override fun onArticleRemoved(article: Article?) {

    }

    override fun onFeedLoaded() {

    }

    override fun onArticleShown(article: Article?) {

    }

    override fun onFeedCleared() {

    }

    override fun onSectionClicked(section: HomeFeedSection?) {
    }

    override fun onCollectionSelected(title: String?, collections: List<Collection>?, collection: Collection?) {

    }

    override fun setLastArticleDisplayed(view: FlowBlockListView?, article: Article?) {
    }

    override fun onTitleChanged(title: String?) {
    }

    override fun onLinkClicked(id: String?) {
    }


    override fun onArticleSelected(article: Article?, resultId: String?) {

    }

    override fun onArticleClicked(article: Article?, view: View?) {
    }

    override fun onArticlePageSelected(article: Article?, page: PageRef?) {
    }

    override fun onRegionClicked(region: TextRegion?, view: View?) {
    }

    override fun onFeedEnd() {
    }

    /**
     * 41002 and 41003 match the request codes sent by onCategoryTapped, and any other code is
     * ignored. Open dialogs are dismissed before the chosen channel or collection opens on the
     * dialog router, which must exist at that point.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            41002 -> {
                val selectedCid = data?.getStringExtra("SELECTED_CID")
                selectedCid?.let {
                    dialogRouter?.run { DialogRouters.dismissAll(this) }
                    getPageController().openChannel(dialogRouter!!, it)
                }
            }
            41003 -> {
                val cid = data?.getStringExtra("COLLECTIONS_CID")
                val collection = data?.getParcelableExtra<Collection>("SELECTED_COLLECTION")
                val profileCid = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")
                // A collection result needs both the collection and its profile id; the
                // collections cid may be null.
                if (collection != null && profileCid != null) {
                    dialogRouter?.run { DialogRouters.dismissAll(this) }
                    getPageController().openCollection(dialogRouter!!, cid, collection, profileCid)
                }
            }
        }
    }

    /**
     * Detaching the adapter stops the kept adapter from referencing the destroyed RecyclerView,
     * and the nulled view fields are set again by the next onCreateView.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        recyclerView?.adapter = null
        recyclerView = null
        loadingStatusView = null
        onboardingContainer = null
    }

    /**
     * Clearing before the base onDetach ends this attach's subscriptions while still allowing the
     * next onAttach to add to the same composite.
     */
    override fun onDetach(view: View) {
        attachDisposables.clear()
        super.onDetach(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // BaseController's disposables (the date filter) end here; onAttach's end on each detach.
        disposables.clear()
    }
}
