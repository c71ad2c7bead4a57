/*
 * Shows one publication's issues in a tabbed, paged view under a collapsing app bar, with toolbar
 * actions for following, subscribing, picking a date and a more menu. onCreateView binds the
 * views, gets a PublicationDetailsViewModel scoped to this controller, and seeds it from the
 * arguments only the first time. It then registers numbered PublicationDetailsObserver instances
 * plus login and connectivity subscriptions. updateContent rebuilds the pager from the view
 * model's issue result, and a chosen date either scrolls the details page or opens that issue
 * through NewspaperOpener. View references are dropped in onDestroyView, while subscriptions live
 * until onDestroy.
 */
package app.publications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.adapter.PublicationDetailsAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout
import app.actions.MoreButtonClickListener
import events.LoginEvent
import app.calendar.DatePickerPopup
import app.core.NetworkUtils
import app.core.Resource
import app.core.showDefaultLoadingStatus
import app.config2.AppConfig
import app.di.AppComponent2
import app.di.AppServices
import app.di.ComponentHolder
import app.events.AppEventBus
import app.home.ToolbarOffsetListener
import app.library.view.NewspaperOpener
import app.library.view.RequestTask
import menu.MenuItem2
import app.navigation.ConductorActivity
import app.navigation.DialogRouters
import app.navigation.NavigationBar
import app.payment2.BaseFragment2
import widgets.ActionPopup
import app.search.PublicationDetailsViewModel
import java.util.ArrayList
import java.util.Date

class PublicationDetailsController : BaseFragment2 {

    /**
     * Read from the "IS_HOME" argument. When true, the screen has no navigation icon, no follow or
     * subscribe click listeners, a hidden subscribe container and no masthead offset, and it
     * selects HOME in the navigation bar on attach.
     */
    var isHome: Boolean = false

    /**
     * Assigned in onCreateView from the app component before the view model is requested, so it
     * must not be read earlier.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    var viewPager: ViewPager? = null
    var appBarLayout: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var tabLayout: TabLayout? = null
    var mastheadView: TextView? = null
    @JvmField
    var followButton: MaterialButton? = null
    var toolbarExtender: View? = null
    var subscribeToReadButton: View? = null
    @JvmField
    var subscribeToReadButtonContainer: View? = null
    var noInternetView: View? = null
    var loadingStatusView: LoadingStatusView? = null
    var webViewerLayout: WebViewerLayout? = null
    /**
     * Stays 0 on the home screen, because onCreateView loads the dimension only when isHome is
     * false.
     */
    var mastheadOffset: Float = 0f
    /** The title that moves aside as the app bar collapses (see ToolbarOffsetListener): the masthead. */
    @JvmField
    var toolbarTitle: TextView? = null
    /**
     * Copied from mastheadOffset in onCreateView, so it is 0 whenever isHome is true.
     */
    @JvmField
    var titleOffsetX: Float = 0f

    val appConfig: AppConfig = AppServices.instance.settings
    /**
     * Chooses which toolbar button updateContent wires and shows: the more button when true, the
     * calendar button otherwise.
     */
    val useMoreButton = true

    @JvmField
    var moreButton: ImageButton? = null
    var calendarButton: ImageButton? = null
    @JvmField
    var menuHelper: ActionPopup? = null
    lateinit var viewModel: PublicationDetailsViewModel

    /**
     * Cleared and refilled in onCreateView, so recreating the view leaves a single "read by date"
     * entry.
     */
    val menuItems = ArrayList<MenuItem2>()

    /**
     * Holds the login and connectivity subscriptions made in onCreateView; it is cleared only in
     * onDestroy, not when the view goes away.
     */
    val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * A null bundle or a missing key leaves isHome false.
     */
    constructor(bundle: Bundle?) : super(bundle) {
        this.isHome = bundle?.getBoolean("IS_HOME", false) ?: false
    }

    /**
     * A bundle with IS_HOME set to true is built here, so a controller created without arguments
     * is the home screen.
     */
    constructor() : this(Bundle().apply { putBoolean("IS_HOME", true) })

    /**
     * A null intent gives a null bundle and therefore a non-home screen.
     */
    constructor(intent: Intent?) : this(intent?.extras)

    /**
     * The popup hangs below the clicked view and sends the picked date to selectDate; the search
     * request, if there is one, is passed after the popup is shown.
     */
    fun showDatePicker(view: View) {
        val popup = DatePickerPopup(view.context, router) { selectDate(it) }
        popup.showAsDropDown(view)
        viewModel.searchRequest?.let { popup.setSearchRequest(it) }
    }

    /**
     * The result depends on the build flag. With scrollToSelectedDate on, only the current
     * PublicationDetailsAdapter's details view scrolls, and nothing happens if another adapter or
     * none is set. Otherwise the issue opens with showIssue true, fromSearch false and useCache
     * false.
     */
    fun selectDate(date: Date) {
        val newspaperInfo = NewspaperInfo()
        newspaperInfo.cid = viewModel.cid
        newspaperInfo.date = date
        if (appConfig.appBuild.scrollToSelectedDate) {
            val pagerAdapter = viewPager?.adapter
            if (pagerAdapter is PublicationDetailsAdapter) {
                pagerAdapter.detailsView?.scrollToDate(date)
            }
        } else {
            openNewspaper(newspaperInfo, true, false, false)
        }
    }

    /**
     * Passing false shows only the no-internet view and hides both the pager and the loading
     * status view; passing true does the reverse.
     */
    fun setContentVisible(visible: Boolean) {
        noInternetView?.setVisibility(if (visible) View.GONE else View.VISIBLE)
        viewPager?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        loadingStatusView?.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * When a current publication exists, the selected service source's name wins over the
     * publication's own service name. With no publication, neither the service name nor the source
     * info is set. searchMode always mirrors fromSearch.
     */
    fun openNewspaper(newspaperInfo: NewspaperInfo, showIssue: Boolean, fromSearch: Boolean, useCache: Boolean) {
        val item = viewModel.currentPublication.value
        if (item != null) {
            val service = viewModel.serviceSource.value
            newspaperInfo.serviceName = service?.name ?: item.serviceName
            newspaperInfo.sourceInfo = item.getSourceInfo()
        }
        val activity = activityAsBase
        val task = RequestTask.NewspaperOpenRequest(newspaperInfo)
        with(task) {
            this.showIssue = showIssue
            this.useCache = useCache
            this.fromSearch = fromSearch
            this.searchMode = fromSearch
        }
        NewspaperOpener.open(activity, task, null)
    }

    /**
     * Returns early while the view is gone or the issue result is still Idle. Each issue becomes a
     * HubItem.Newspaper, and a missing list becomes an empty one.
     */
    fun updateContent(){
        if (view == null) return
        if (viewModel.issuesResult.value is Resource.Idle) {
            return
        }
        val hubItems = viewModel.issuesResult.value?.data?.map {
            HubItem.Newspaper(it, false)
        } ?: listOf<HubItem>()

        // The online stories page is offered only when the view model enables it and the result
        // message holds a non-empty value.
        val showOnlineStories = viewModel.showOnlineStories
                && !viewModel.resultMessage.value?.data.isNullOrEmpty()

        viewModel.issuesResult.value?.data?.let { thumbnails ->
            if (thumbnails.isNotEmpty()) {
                // A fresh adapter replaces the old one on every call that has at least one issue;
                // an empty or missing list leaves the current adapter in place.
                val pageAdapter = PublicationDetailsAdapter(
                        activity as ConductorActivity,
                        viewLifecycleOwner,
                        viewModel,
                        showOnlineStories,
                        viewModel.supplementItems.value.isNullOrEmpty().not(),
                        viewModel.regionalEditionItems.value.isNullOrEmpty().not()
                )
                viewPager?.adapter = pageAdapter
                tabLayout?.let { tabLayout ->
                    val hideTabs = pageAdapter.count <= 1
                    if (tabLayout.visibility == View.GONE && !hideTabs) {
                        tabLayout.alpha = 0f
                        val alphaAnim = tabLayout.animate()
                        alphaAnim.alpha(1f)
                                .setDuration(300)
                                .setListener(null)
                        tabLayout.visibility = View.VISIBLE
                    } else {
                        tabLayout.visibility = if (hideTabs) View.GONE else View.VISIBLE
                    }
                    // This runs after the adapter is assigned so the tab titles come from the new
                    // adapter.
                    tabLayout.setupWithViewPager(viewPager)
                }
                pageAdapter.setItems(hubItems)
                // A requested issue date older than the latest issue date is applied through
                // selectDate; a null latest date selects nothing.
                viewModel.issueDate?.let { date ->
                    val latestIssueDate = viewModel.currentPublication.value?.latestIssueDate
                    if (latestIssueDate != null && date.before(latestIssueDate)) {
                        selectDate(date)

                    }
                }
                viewPager?.addOnPageChangeListener(PublicationPageChangeListener(this))
            }
        }
        // A successful but empty issue list shows the "nothing found" message and skips wiring the
        // toolbar button. Any other state uses the default loading status display.
        if (viewModel.issuesResult.value is Resource.Success && viewModel.issuesResult.value?.data?.isEmpty() == true) {
            loadingStatusView?.showMessage(getString(R.string.local_store_nothing_found))
        } else {
            viewModel.issuesResult.value?.showDefaultLoadingStatus(loadingStatusView)
            if (useMoreButton) {
                moreButton?.run {
                    setOnClickListener(MoreButtonClickListener(this@PublicationDetailsController, this))
                    visibility = View.VISIBLE
                }
            } else {
                calendarButton?.run {
                    setOnClickListener(PublicationClickListener(this@PublicationDetailsController, 3))
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The container is shown only when the arguments allow the button, the view model reports
     * canSubscribe and the screen is not home. details!! throws if this is called before
     * onCreateView has seeded the view model.
     */
    fun updateSubscribeButton() {
        subscribeToReadButtonContainer?.run {
            val isVisible = viewModel.details!!.isSubscribeButtonEnabled &&
                    viewModel.canSubscribe() && !isHome
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only request 51001 is handled. It needs both a collection and a profile id, while the cid
     * may be null. Dialogs are cleared before the collection opens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            51001 -> {
                val cid = data?.getStringExtra("COLLECTIONS_CID")
                val collection = data?.getParcelableExtra<Collection>("SELECTED_COLLECTION")
                val selectedCollectionProfileId = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")
                if (collection != null && selectedCollectionProfileId != null) {
                    dialogRouter?.let { DialogRouters.clear(it) }
                    AppServices.instance.account.openCollection(dialogRouter!!, cid, collection, selectedCollectionProfileId)
                }
            }
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (isHome) {
            AppServices.instance.navigationBar.select(this, NavigationBar.NavigationButtonName.HOME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        // The factory comes from the app component, and the cast assumes that component is an
        // AppComponent2.
        viewModelProvider = (ComponentHolder.instance.component as AppComponent2).factoryProvider.get()

        if (!isHome) {
            mastheadOffset = resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset) ?: 0f
        }

        val view = inflater.inflate(R.layout.viewcontroller_publication_details, container, false)
        appBarLayout = view.findViewById(R.id.publication_details_appbar)
        toolbar = view.findViewById(R.id.publication_details_toolbar)
        val layout = view.findViewById<CollapsingToolbarLayout>(R.id.publication_details_collapsing_toolbar_layout)
        viewPager = view.findViewById(R.id.publication_details_viewpager)
        mastheadView = view.findViewById(R.id.publication_details_masthead)
        followButton = view.findViewById(R.id.follow_button)
        toolbarExtender = view.findViewById(R.id.toolbar_extender)
        subscribeToReadButton = view.findViewById(R.id.subscribe_to_read_button)
        subscribeToReadButtonContainer = view.findViewById(R.id.subscribe_to_read_button_container)
        calendarButton = view.findViewById(R.id.publication_details_toolbar_calendar)
        moreButton = view.findViewById(R.id.publication_details_toolbar_more)
        noInternetView = view.findViewById(R.id.error_no_internet_connection)
        loadingStatusView = view.findViewById(R.id.publication_details_loading_status_view)
        webViewerLayout = view.findViewById(R.id.webview)
        tabLayout = view.findViewById(R.id.publication_details_tab_layout)
        // Aliases the masthead as the title and its offset, so the ToolbarOffsetListener added
        // below reads the masthead.
        toolbarTitle = mastheadView
        titleOffsetX = mastheadOffset


        appBarLayout?.addOnOffsetChangedListener(ToolbarOffsetListener(this))

        // The home screen drops the back icon. Other screens route navigation, follow and
        // subscribe clicks to PublicationClickListener with codes 0, 1 and 2.
        if (isHome) {
            toolbar?.navigationIcon = null
        } else {
            toolbar?.setNavigationOnClickListener(PublicationClickListener(this, 0))
            followButton?.setOnClickListener(PublicationClickListener(this, 1))
            subscribeToReadButton?.setOnClickListener(PublicationClickListener(this, 2))
        }

        menuItems.clear()
        menuItems += MenuItem2(
                0,
                R.drawable.ic_date_range_black_24dp,
                activity?.getString(R.string.read_newspaper_by_date),
                null,
                false,
                ViewModelEventHandler(this, 2)
        )

        // The view model lives in this controller's store and outlives view recreation. That is
        // why the seeding below runs only while details is still null, so recreating the view
        // neither resets state nor reloads the latest issue.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationDetailsViewModel::class.java)

        val newOrderCid = args.getString("new_order_cid")
        val title = args.getString("title")
        // The subscribe flag defaults to true, while forceDownload and edition_mode default to
        // false.
        val details = PublicationDetailsViewModel.PublicationDetails(
                newOrderCid,
                title,
                args.getString("service_name"),
                args.getBoolean("subscribe_button_enabled", true),
                args.getBoolean("forceDownload", false),
                args.getBoolean("edition_mode", false),
                args.getString("new_order_date")
        )
        if (viewModel.details === null) {
            viewModel.details = details
            viewModel.cid = newOrderCid
            viewModel.title = title
            viewModel.loadLatestIssue()
            viewModel.isOffline.postValue(viewModel.appConfiguration.connection.offlineMode)
        }

        // Each observer is bound to the view lifecycle, so it stops with the view and is
        // registered again on the next onCreateView.
        PublicationDetailsObserver.observe(this, 0, viewModel.errorState, viewLifecycleOwner)
        PublicationDetailsObserver.observe(this, 1, viewModel.currentPublication, viewLifecycleOwner)
        PublicationDetailsObserver.observe(this, 2, viewModel.issuesResult, viewLifecycleOwner)
        PublicationDetailsObserver.observe(this, 3, viewModel.resultMessage, viewLifecycleOwner)

        // Only non-home screens reach this branch. With a toolbar extender, the extender is shown
        // and the offline and favorite observers are never registered.
        if (!isHome) {
            val oemBuildParams = appConfig.oemBuildParams
            val isInfoServiceMode = appConfig.appMode.isInfoServiceMode
            if (oemBuildParams.hasToolbarExtender) {
                toolbarExtender?.visibility = View.VISIBLE
            } else {
                PublicationDetailsObserver.observe(this, 4, viewModel.isOffline, viewLifecycleOwner)
                viewModel.favoriteStatus.observe(viewLifecycleOwner, FavoriteStatusObserver(this, isInfoServiceMode))
            }
        }
        PublicationDetailsObserver.observe(this, 5, viewModel.resultUrl, viewLifecycleOwner)
        PublicationDetailsObserver.observe(this, 6, viewModel.regionalEditions, viewLifecycleOwner)
        PublicationDetailsObserver.observe(this, 7, viewModel.supplements, viewLifecycleOwner)
        PublicationDetailsObserver.observe(this, 8, viewModel.selectedService, viewLifecycleOwner)

        // Login events are switched to the main thread before they reach handler 0, because it
        // touches the UI.
        disposables.add(AppEventBus.instance.listen(LoginEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ViewModelEventHandler(this, 0)))

        // Later connectivity changes go to handler 1, while the initial visibility is taken from
        // the network state right now.
        disposables.add(NetworkUtils.observeConnectivity(ViewModelEventHandler(this, 1)))
        setContentVisible(NetworkUtils.isNetworkConnected())

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // CompositeDisposable.clear disposes every subscription but keeps the container usable.
        disposables.clear()
    }

    /**
     * Nulling these fields stops the controller from holding the old view hierarchy between detach
     * and the next onCreateView.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        viewPager = null
        appBarLayout = null
        toolbar = null
        tabLayout = null
        mastheadView = null
        followButton = null
        toolbarExtender = null
        subscribeToReadButton = null
        subscribeToReadButtonContainer = null
        calendarButton = null
        moreButton = null
        noInternetView = null
        loadingStatusView = null
    }
}
