/*
 * Builds the "More" screen: it inflates a layout, treats it as master-detail when a master_detail
 * view exists, and hosts the detail screens in a child Conductor router. The visible rows are set
 * up from AppConfig and NavBarConfiguration. Account views (sign-in button, avatar, profile name,
 * account row) are bound once and then rebound from ServiceStore streams and connectivity changes.
 * Every subscription goes into disposables, which onDestroyView clears. childRouter and
 * avatarUploadPresenter are lateinit and assigned in onCreateView, so handleBack,
 * onActivityResult, close and highlightSelectedButton can only be called after the view has been
 * created.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import com.evsanor.pressreader.android.view.AvatarView
import account.AccountDetailsController
import account.ServicesController
import app.config2.AppConfig
import app.core.NetworkUtils
import app.core.getColorResource
import app.di.AppServices
import app.norriria.ViewClickListener
import app.library.view.CallbackDispatcher
import app.navigation.NavigationMenu
import app.payment.ArticleController
import app.payment.CustomerServiceFragment
import app.payment2.BaseFragment2
import app.payment2.EmptyFragment
import app.payment2.SettingsFragment
import app.payment2.SignInController
import app.util.ServiceAccess
import auth.AccountSignInController
import avatar.AvatarUploadPresenter
import feedback.FeedbackClickListener
import di.AppComponentImpl
import injection.Injector
import listeners.ClickActionListener
import app.navigation.NavigationBar
import profile.MoreView
import payment.SubscriptionRepository
import store.ServiceStore
import transitions.TransitionHandler

/**
 * Besides MoreView, it receives callbacks from the account and subscription screens.
 * onServiceUpdated and onRetry have empty bodies, so those callbacks change nothing here.
 */
class MoreController : BaseFragment2(), MoreView, AccountDetailsController.AccountHostListener,
    ServicesController.SubscriptionListener {

    /**
     * Holds the subscriptions opened in onCreateView. onDestroyView calls clear rather than
     * dispose, so the same container stays usable when the view is created again.
     */
    @JvmField
    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Supplies the current service and the service, profile and state streams that trigger
     * rebinding.
     */
    val serviceStore = ServiceStore(6)
    @JvmField
    val appConfig = AppServices.getInstance().settings
    /**
     * Built from pageController when the object is constructed. Its items map, keyed by item type
     * name, gives each configurable row its id, default icon and title.
     */
    val menuItemMapper = NavigationMenu(pageController)
    /**
     * Router for child_viewcontroller_container. It is assigned in onCreateView, and reading it
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var childRouter: Router
    lateinit var userProfileRepository: SubscriptionRepository
    lateinit var avatarUploadPresenter: AvatarUploadPresenter

    /**
     * Recomputed on every onCreateView from the inflated layout. It drives the row highlight
     * colours, divider visibility and the flags pushed into child controllers.
     */
    @JvmField
    var masterDetail: Boolean = false

    override fun showSignOutDialog() {
        // Returns without showing a dialog when no activity is attached or no service is current.
        // The title depends on whether the service is activated, and the message is the service's
        // display name.
        val activity = this.activity ?: return
        val service = getService() ?: return

        val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)

        val buttonText =
            if (service.isActivated()) getString(R.string.reset_activation) else getString(R.string.sign_out)
        builder.setTitle(buttonText)
        val message = service.getDisplayName()
        builder.setMessage(message)

        // The same listener class handles the delete-account dialog. Only the last argument
        // differs: 0 here, 1 there.
        builder.setPositiveButton(
            R.string.btn_yes, ConfirmDialogListener(
                this,
                activity,
                service,
                0
            )
        )
        builder.setNegativeButton(R.string.btn_no, DismissDialogListener(this, 0))

        builder.show()
    }

    /**
     * Reports tablet layout exactly when the inflated layout has a master_detail view.
     */
    override fun isTabletLayout(): Boolean = masterDetail

    override fun getService(): Service? = serviceStore.service

    /**
     * Example: OEM display mode with enableSettingsDetails false gives SignInController; every
     * other combination gives SettingsFragment.
     */
    fun getDefaultScreenClass(): Class<out BaseFragment2> {
        return if (isProfileEnabled()) {
            SettingsFragment::class.java
        } else {
            SignInController::class.java
        }
    }

    /**
     * Profile is disabled only when OEM display mode is on and settings details are off. Either
     * flag alone leaves it enabled.
     */
    fun isProfileEnabled(): Boolean {
        val settings = AppServices.getInstance().settings
        val profileDisabled = settings.publicationConfiguration.isOemDisplayMode &&
                !settings.userMenuConfiguration.enableSettingsDetails
        return !profileDisabled
    }

    /**
     * Walks every transaction. The one kept is the last the iterator returns, because every pass
     * at index childRouter.backstackSize - 1 or later overwrites it. Returns null when that entry's
     * controller is not a BaseFragment2.
     */
    fun getCurrentChildController(): BaseFragment2? {
        if (childRouter.hasRootController()) {
            val iterator = childRouter.backstack.iterator()
            var transaction: RouterTransaction? = null
            var i = 0
            while (iterator.hasNext()) {
                // Example: backstackSize 3 skips indices 0 and 1 and stores index 2, which is the
                // top transaction.
                if (i < childRouter.backstackSize - 1) {
                    iterator.next()
                } else {
                    transaction = iterator.next()
                }

                i++
            }

            val controller = transaction?.controller
            return if (controller is BaseFragment2) controller else null
        } else {
            return null
        }
    }

    /**
     * Runs on every serviceUpdates emission. The presenter is only handed a non-null service, so
     * when the service becomes null it keeps the one it last received.
     */
    fun bindAccountViews(view: View) {
        bindSignInButton(view)
        updateAccountButton(view)

        if (getService() != null) {
            avatarUploadPresenter.service = getService()
        }
    }

    /**
     * Shows exactly one of the two views and hides the other.
     */
    fun toggleViews(view: View, subscriptionsButton: View, displaySubscription: Boolean) {
        if (displaySubscription) {
            view.visibility = View.GONE
            subscriptionsButton.visibility = View.VISIBLE
        } else {
            subscriptionsButton.visibility = View.GONE
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Visibility needs showAccount, no hideAccount, and either showAccountSignedOut or a signed-in
     * service, and it is blocked by OEM mode without sign-in. Clickability depends only on a
     * service existing. So with showAccountSignedOut true and no service, the row is visible but
     * disabled at half alpha.
     */
    fun updateAccountButton(view: View) {
        val service = getService()
        val isLoggedIn = service != null

        val accountButton = view.findViewById<FrameLayout>(R.id.button_account)
        val listOfViews = arrayOf(accountButton)
        val settings = appConfig
        val canShowButton = with(settings.accountConfiguration) {
            showAccount && !settings.uiConfiguration.hideAccount &&
                    (showAccountSignedOut || getService()?.isSignedIn() == true) &&
                    !(settings.publicationConfiguration.isOemDisplayMode && !settings.userMenuConfiguration.enableSignIn)
        }

        listOfViews.forEach {
            it.visibility = if (canShowButton) View.VISIBLE else View.GONE
            it.isClickable = isLoggedIn
            it.isEnabled = isLoggedIn
            it.alpha = if (isLoggedIn) 1f else 0.5f
            accountButton.setOnClickListener(NavigationClickListener(this, 5))
        }
    }

    fun highlightSelectedButton(view: View) {
        // An empty backstack is treated as SettingsFragment, so the settings row is the one
        // highlighted.
        val currentRouter = if (childRouter.backstackSize == 0) {
            SettingsFragment::class.java
        } else {
            childRouter.backstack.toList()[childRouter.backstackSize - 1].controller::class.java
        }

        // The row is chosen by the exact class of the top controller. Any class not listed,
        // including subclasses of the listed ones, falls back to button_settings.
        val selectedButton: View =
            if (currentRouter == AccountDetailsController::class.java || currentRouter == AccountSignInController::class.java) {
                view.findViewById(R.id.button_account)
            } else if (currentRouter == ArticleController::class.java) {
                view.findViewById(R.id.button_subscriptions)
            } else if (currentRouter == SignInController::class.java) {
                view.findViewById(R.id.button_about)
            } else if (currentRouter == CustomerServiceFragment::class.java) {
                view.findViewById(R.id.button_customer_service)
            } else {
                view.findViewById(R.id.button_settings)
            }

        // Uses the same NavBarConfiguration check as onCreateView, so the recoloured container is
        // the one that is visible.
        val buttonsLayout: LinearLayout =
            if (NavBarConfiguration.isConfigExists()) {
                view.findViewById<LinearLayout>(R.id.selectable_buttons_configurable)
            } else {
                view.findViewById(R.id.selectable_buttons)
            }
        // Only in master-detail mode: every row is reset to settings_block_bg, and the selected
        // row gets item_selected_background.
        if (masterDetail) {
            buttonsLayout.children.forEach {
                var color =
                    if (masterDetail) getColorResource(it.context, R.color.settings_block_bg) else 0
                if (it == selectedButton) {
                    color = it.resources.getColor(R.color.item_selected_background)
                }
                it.setBackgroundColor(color)
            }
        }
    }

    override fun getAvatarView(): ImageView? {
        // The avatar image is looked up inside the profile_photo group of the current view.
        val profilePhoto = view?.findViewById<View>(R.id.profile_photo) as ViewGroup
        return profilePhoto.findViewById<ImageView>(R.id.avatar_image)!!
    }

    fun bindSignInButton(view: View) {
        val service = getService()
        val signInButton = view.findViewById<TextView>(R.id.sign_in_button)
        val signInProgressIndicator = view.findViewById<ProgressBar>(R.id.sign_in_progress)
        val avatarImageView = view.findViewById<AvatarView>(R.id.profile_photo)

        val appConfig = appConfig
        // This block only ever hides the button and avatar. Text and listeners are still assigned
        // below either way.
        if (appConfig.uiConfiguration.hideAccount ||
            (appConfig.publicationConfiguration.isOemDisplayMode && !appConfig.userMenuConfiguration.enableSignIn)
        ) {
            signInButton.visibility = View.GONE
            avatarImageView.visibility = View.GONE
        }
        styleSignInButton(signInButton)
        bindProfileName(view)

        // Signed in: the button signs out through ClickActionListener, which is given the progress
        // bar. The avatar shows the service's URL and colour.
        if (service != null && service.isSignedIn()) {
            signInButton.setText(R.string.sign_out)
            signInButton.setOnClickListener(
                ClickActionListener(
                    this,
                    signInButton,
                    signInProgressIndicator
                )
            )
            avatarImageView.setAvatar(service.getAvatarUrl(), service.avatarColor)
            avatarImageView.setOnClickListener(NavigationClickListener(this, 6))
        } else {
            // Signed out: the avatar is cleared and a tap on it goes to OPEN_HOTSPOTS.
            signInButton.setText(R.string.sing_in)
            signInButton.setOnClickListener(NavigationClickListener(this, 7))
            avatarImageView.clearAvatar()
            avatarImageView.setOnClickListener(ViewClickListener.OPEN_HOTSPOTS)
        }
    }

    override fun handleBack(): Boolean {
        // Delegates to the child router when it holds at least one controller. Otherwise it
        // returns false, leaving back handling to the host.
        return if (childRouter.backstackSize >= 1) childRouter.handleBack() else false

    }

    fun styleSignInButton(button: TextView) {
        // Connected: the button is enabled and green. Offline: it is disabled and grey.
        // Connectivity is read separately for the enabled state and for the colour.
        button.isEnabled = NetworkUtils.isNetworkConnected()
        button.setTextColor(
            ContextCompat.getColor(
                button.context,
                if (NetworkUtils.isNetworkConnected()) R.color.pressreader_main_green else R.color.grey_light_9
            )
        )
    }

    fun bindProfileName(view: View) {
        val service = serviceStore.service
        val profileNameView = view.findViewById<TextView>(R.id.profile_name)

        if (service != null && service.isSignedIn()) {
            val account = service.userInfo
            // The full name is used only when both parts are non-null. Example: firstName set and
            // lastName null shows userName instead.
            val fullName = if (account?.firstName != null && account.lastName != null) {
                "${account.firstName} ${account.lastName}"
            } else {
                null
            }
            profileNameView.text = fullName ?: service.userName
            profileNameView.visibility = View.VISIBLE

        } else {
            // The text is cleared as well as hidden, so an earlier user's name is not left behind.
            profileNameView.text = ""
            profileNameView.visibility = View.GONE
        }
    }

    override fun onServiceSelected(service: Service) {
        // Opens the service list on the child router; the selected service itself is not used.
        pageController.openServiceList(childRouter, null)
    }

    override fun onServiceRemoved(service: Service) {
        // Opens the removed service by its id inside the child router.
        pageController.openService(childRouter, service.id)
    }

    override fun showDeleteAccountDialog() {
        val activity = this.activity ?: return
        // Takes the service from ServiceAccess, not from serviceStore as the sign-out dialog does.
        // Nothing is shown when either lookup is null.
        val service = ServiceAccess.getService() ?: return

        val builder: AlertDialog.Builder = AlertDialog.Builder(
            activityAsBase!!, R.style.Theme_Pressreader_Info_Dialog_Alert
        )

        builder.setTitle(R.string.delete_account_confirmation_title)
        builder.setMessage(R.string.delete_account_confirmation_body)

        builder.setPositiveButton(
            R.string.btn_yes, ConfirmDialogListener(
                this,
                activity,
                service,
                1
            )
        )
        builder.setNegativeButton(R.string.btn_no, DismissDialogListener(this, 1))

        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The avatar presenter sees every result first. The result is then forwarded to the top
        // child controller, if that controller is a BaseFragment2.
        avatarUploadPresenter.handleActivityResult(requestCode, data)
        getCurrentChildController()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(view: View) {
        // Marks MORE as selected in the navigation bar before the base attach runs.
        navController.setSelected(this, NavigationBar.NavigationButtonName.MORE)
        super.onAttach(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // The repository must be set before the presenter below is built, because the presenter
        // receives it as an argument.
        val component = Injector.instance?.component
        if (component != null) {
            userProfileRepository = (component as AppComponentImpl).userProfileRepositoryProvider.get()
        }
        avatarUploadPresenter = AvatarUploadPresenter(
            this,
            userProfileRepository,
            getService(),
            activity
        )

        val view = inflater.inflate(R.layout.oem_more, container, false)
        view.isClickable = true
        // Must be set before the child router is configured and before highlightSelectedButton
        // runs, since both read it.
        masterDetail = view.findViewById<View?>(R.id.master_detail) != null

        childRouter =
            getChildRouter(view.findViewById(R.id.child_viewcontroller_container)).also {
                // A fresh change listener bound to the new view is added on every view creation.
                it.addChangeListener(RouterTransitionListener(this, view))
            }

        // In master-detail mode the detail pane starts with the default screen; otherwise an empty root is used
        if (masterDetail) {
            // Rebuild the root when there is none, or when the root is the EmptyFragment
            // placeholder that single-pane mode installs.
            if (!childRouter.hasRootController() || childRouter.backstack[0].controller is EmptyFragment) {
                val currentChildController = getCurrentChildController()
                // The top controller is reused if it already has the default class. Otherwise a
                // new default screen is created with RETAIN_DETACH, so its view is kept while
                // detached; a SettingsFragment also has its toolbar hidden.
                val defaultScreenContoller = if (
                    currentChildController != null && (currentChildController::class.java == getDefaultScreenClass())
                ) {
                    currentChildController
                } else {
                    val defaultScreenController = getDefaultScreenClass().newInstance()
                    defaultScreenController.retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
                    if (defaultScreenController is SettingsFragment) {
                        defaultScreenController.args.putBoolean(
                            "hideToolbar",
                            masterDetail
                        )
                        defaultScreenController.updateToolbar()
                    }
                    defaultScreenController
                }

                // With more than one entry, only the root slot is replaced and the screens above
                // it are kept. Example: [EmptyFragment, ArticleController] becomes
                // [SettingsFragment, ArticleController]. Otherwise setRoot replaces the whole
                // backstack.
                if (childRouter.backstackSize > 1 &&
                    currentChildController!!::class.java != getDefaultScreenClass()
                ) {
                    val transactionList = childRouter.backstack.toMutableList()
                    val transaction = RouterTransaction.with(defaultScreenContoller)
                    transactionList[0] = transaction
                    childRouter.setBackstack(
                        transactionList,
                        TransitionHandler()
                    )
                } else {
                    childRouter.setRoot(RouterTransaction.with(defaultScreenContoller))
                }
            }
        } else {
            // Single-pane mode: unless the root already has the default class, setRoot installs a
            // new EmptyFragment and discards everything above it. Example: [EmptyFragment,
            // ArticleController] becomes [EmptyFragment].
            if (!childRouter.hasRootController() || childRouter.backstack[0].controller::class.java != getDefaultScreenClass()) {
                childRouter.setRoot(RouterTransaction.with(EmptyFragment()))
            }
        }

        if (childRouter.hasRootController()) {
            // Pushes the current pane mode into every known controller type in the stack, so each
            // one matches this layout.
            for (i in 0 until childRouter.backstackSize) {

                when (val controller = childRouter.backstack.toList()[i].controller) {
                    is ArticleController -> controller.setMasterDetailMode(masterDetail)
                    is SettingsFragment -> {
                        controller.args.putBoolean("hideToolbar", masterDetail)
                        controller.updateToolbar()
                    }
                    is AccountDetailsController -> {
                        controller.setMasterDetail(masterDetail)
                    }
                    else -> {}
                }
            }
        }

        // The subscriptions row needs showSubscriptions and must not be hidden by hideAccount.
        if (with(appConfig) { accountConfiguration.showSubscriptions && !uiConfiguration.hideAccount }) {
            view.findViewById<FrameLayout>(R.id.button_subscriptions).also {
                it.visibility = View.VISIBLE
                it.setOnClickListener(NavigationClickListener(this, 0))
            }
        } else {
            view.findViewById<FrameLayout>(R.id.button_subscriptions).visibility = View.GONE
        }

        // The online-view row is kept only when its configured location is More and its URL is
        // non-empty; the title comes from config.
        if (appConfig.uiConfiguration.onlineView.location == AppConfig.OnlineViewLocation.More
            && appConfig.uiConfiguration.onlineView.url.isNotEmpty()
        ) {
            view.findViewById<TextView>(R.id.button_online_view_title)
                .text = appConfig.uiConfiguration.onlineView.title
            view.findViewById<View>(R.id.button_online_view).setOnClickListener(
                NavigationClickListener(this, 1)
            )
        } else {
            view.findViewById<View>(R.id.button_online_view).visibility = View.GONE
        }

        if (isProfileEnabled()) {
            view.findViewById<View>(R.id.button_settings).setOnClickListener(
                NavigationClickListener(this, 2)
            )
        } else {
            view.findViewById<View>(R.id.button_settings).visibility = View.GONE
        }

        view.findViewById<View>(R.id.button_feedback).setOnClickListener(
            FeedbackClickListener(
                view
            )
        )

        view.findViewById<View>(R.id.button_about).setOnClickListener(NavigationClickListener(this, 3))

        // Hidden when customer service is turned off or when both phone and email are null or
        // empty. The click listener below is attached either way.
        if (!appConfig.generalConfiguration.showCustomerService ||
            (appConfig.accountConfiguration.customerServicePhone.isNullOrEmpty() &&
                    appConfig.accountConfiguration.customerServiceEmail.isNullOrEmpty())
        ) {
            view.findViewById<View>(R.id.button_customer_service).visibility = View.GONE
        }
        view.findViewById<View>(R.id.button_customer_service).setOnClickListener(
            NavigationClickListener(this, 4)
        )

        // Initial bind. The streams below rebind on the main thread whenever the service, the
        // profile or connectivity changes.
        bindSignInButton(view)
        updateAccountButton(view)

        serviceStore.serviceUpdates.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
            bindAccountViews(view)
        }.also { disposables.add(it) }

        serviceStore.profileUpdates.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
            bindProfileName(view)
        }.also { disposables.add(it) }

        // The connectivity callback re-runs both binders, since the sign-in button's enabled state
        // and colour come from connectivity.
        NetworkUtils.observeConnectivity {
            bindSignInButton(view)
            updateAccountButton(view)
        }.also { disposables.add(it) }

        highlightSelectedButton(view)

        val buttonsLayout: LinearLayout = view.findViewById(R.id.selectable_buttons)
        val buttonsLayoutConfigurable: LinearLayout =
            view.findViewById(R.id.selectable_buttons_configurable)

        // Configurable mode: the static rows are hidden and emptied, and one row is inflated per
        // folded item.
        if (NavBarConfiguration.isConfigExists()) {
            buttonsLayout.visibility = View.GONE
            buttonsLayout.removeAllViews()
            buttonsLayoutConfigurable.visibility = View.VISIBLE

            val items = NavBarConfiguration.getFoldedItems()
            items?.forEachIndexed { index, item ->
                val type = item.getType()!!.name
                // The mapper entry, keyed by the item's type name, supplies the row id and the
                // fallback icon and title.
                val data = menuItemMapper.items[type]!!
                // The last item gets no divider; every other row shows one.
                val lastItem = items.size - 1 == index
                val v =
                    LayoutInflater.from(router.activity)
                        .inflate(
                            R.layout.oem_more_menu_item,
                            view.findViewById<ViewGroup>(R.id.selectable_buttons_configurable),
                            false
                        )
                v.id = data.id

                val imageView = v.findViewById<ImageView>(R.id.icon)
                // A configured icon is mapped through menuItemMapper, and the entry's own icon is
                // used when the item has none or the mapping yields null.
                imageView.setImageResource(
                    item.getIcon()?.let {
                        menuItemMapper.getIcon(it)
                    }?.resId ?: data.icon.resId
                )

                val textView = v.findViewById<TextView>(R.id.text)
                val textId =
                    item.getTitle()?.let {
                        // A configured title is looked up as a string resource by name in the app
                        // package. Without a title, or one that names no string, the mapper's titleRes is used.
                        v.resources.getIdentifier(it, "string", requireActivity().packageName).takeIf { id -> id != 0 }
                    }
                textView.setText(textId ?: data.titleRes)

                val divider = v.findViewById<View>(R.id.divider)
                divider.visibility = if (!lastItem) View.VISIBLE else View.GONE

                // The click listener receives both the mapper entry and the configured item.
                v.setOnClickListener(ClickActionListener(data, this, item))
                buttonsLayoutConfigurable.addView(v)
            }
        } else {
            // Static mode: the configurable container is hidden and emptied, and the six dividers
            // are shown only in master-detail mode.
            buttonsLayout.visibility = View.VISIBLE
            buttonsLayoutConfigurable.visibility = View.GONE
            buttonsLayoutConfigurable.removeAllViews()

            listOf(
                view.findViewById<View>(R.id.divider),
                view.findViewById<View>(R.id.divider1),
                view.findViewById<View>(R.id.divider2),
                view.findViewById<View>(R.id.divider3),
                view.findViewById<View>(R.id.divider4),
                view.findViewById<View>(R.id.divider5)
            ).forEach {
                it.visibility = if (masterDetail) View.VISIBLE else View.GONE
            }
        }

        // State changes are handed to CallbackDispatcher on the main thread. This subscription is
        // tracked with the others and cleared with the view.
        serviceStore.stateUpdates.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
            CallbackDispatcher(this)
        ).also { disposables.add(it) }

        return view
    }

    override fun onDestroyView(view: View) {
        // Clears every stream subscription before the base teardown, so no callback rebinds a view
        // that is being destroyed.
        disposables.clear()
        super.onDestroyView(view)
    }

    override fun onServiceUpdated(service: Service) {
    }

    /** The account pane is closed by going back to the pane's first screen. */
    override fun close() {
        childRouter.popToRoot()
    }

    override fun onRetry() {
    }
}
