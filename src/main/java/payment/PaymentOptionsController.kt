/*
 * Shows, in a dialog, the ways to get access to an issue: buying the single issue, the service's
 * bundles, the store's in-app products and featured products, plus rows to compare plans, find
 * access and sign in. onCreateView reads the issues answer from the arguments, inflates one of two
 * layouts and observes PaymentViewModel. Each product update is written into that answer, and
 * bindProducts rebuilds the whole product area. Purchase rows go through ensureSignedIn, which
 * opens sign-in when needed and, after a LoginEvent, resumes the bundle last chosen. Purchases
 * open the payment confirmation with request code 2000, and onActivityResult handles its success;
 * on tablets the controller also hides its dialog content while another controller is pushed over
 * it.
 */
package payment

import android.graphics.Point
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import app.di.AppServices
import app.library.view.RequestTask
import app.payment2.BaseFragment2
import app.payment2.PointCallback
import dialog.DialogContentHost
import app.premium.PaymentViewModel
import viewmodel.AlertDialogBase
import app.trial.TrialPresenter
import app.theme.ViewStateUtils
import app.core.ViewRefresher
import premium.PaymentState
import featured.FeaturedProduct
import events.LoginEvent
import bus.EventBus
import app.ui.BaseActivity as ScreenHost
import links.ClickableMovementMethod
import app.text.IssueDateFormat as IssueDateFormatter
import di.PaymentComponent
import di.PaymentComponentImpl
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import io.reactivex.disposables.CompositeDisposable
import java.util.Objects
import com.evsanor.calgarysun.market2.R.id as ViewIds

/**
 * Serves as the PointCallback that sizes its dialog, and on tablets as the dialog router's change
 * listener.
 */
open class PaymentOptionsController(bundle: Bundle?) : BaseFragment2(bundle), PointCallback, ControllerChangeHandler.ControllerChangeListener {

    /**
     * Factory and view model are both set in onCreateView, before any observer can fire.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    private lateinit var paymentViewModel: PaymentViewModel

    /**
     * Parcelable answer taken from the arguments under get_issues_result. Each productsState
     * update writes the store's products into it, so addPlayProducts and onPointSelected read them
     * from here.
     */
    private var issuesResponse: GetIssuesResponse? = null
    /**
     * Featured product whose row was tapped last; it is stored before the sign-in check runs.
     */
    private var pendingProduct: FeaturedProduct? = null

    private lateinit var toolbar: Toolbar
    private lateinit var progressBar: ProgressBar
    private lateinit var productList: ViewGroup
    private lateinit var productView: ViewGroup

    /**
     * Created on the first getPaymentComponent call and released in onDestroyView.
     */
    private var paymentComponent: RequestTask? = null

    /**
     * Holds the LoginEvent listeners added by ensureSignedIn until onDestroyView clears them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Found only in the purchase-options layout and null in the other one, so every use goes
     * through ?.
     */
    private var titleView: TextView? = null

    override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {

        // Pushing over this controller means it is the current controller of the from side;
        // popping back means it is the current controller of the to side. Other transitions leave
        // the content as it is.
        if (isAttached()) {
            if (isPush && from is BaseFragment2 && from.getCurrentController() === this@PaymentOptionsController) {
                /* hide self */
                setDialogContentVisible(false)
            } else if (!isPush && to is BaseFragment2 && to.getCurrentController() === this@PaymentOptionsController) {
                /* show self */
                setDialogContentVisible(true)
            }
        }
    }

    override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
    }

    // Sizes the dialog to fit either the loaded product list or the expected number of products.
    override fun onPointSelected(availableHeight: Int, outSize: Point) {
        val view = view ?: return
        // A gone progress bar means products are bound, so the height is productList's first
        // child, plus the toolbar, plus a 20 dp margin.
        if (progressBar.visibility == View.GONE) {
            outSize.y = productList.getChildAt(0).height + toolbar.height + ViewStateUtils.dpToPx(20)
        } else {
            // While loading, 96 dp is reserved per store product, so 3 products give 3 ×
            // dpToPx(96). With no products the dialog takes half of availableHeight, for example
            // 600 of 1200.
            val productsHeight = ViewStateUtils.dpToPx(96) * (issuesResponse?.iapProducts?.size ?: 0)
            outSize.y = if (productsHeight == 0) availableHeight / 2 else productsHeight
        }
        // The width always comes from the dialog_width dimension, whichever branch set the height.
        outSize.x = view.resources.getDimensionPixelOffset(R.dimen.dialog_width)
    }

    private fun addFeaturedProducts(state: AlertDialogBase, view: View) {
        // When the layout has no featured_products group, no featured product is shown.
        val group: ViewGroup = view.findViewById(ViewIds.featured_products) ?: return

        // Emptied first because bindProducts runs again on every product update; without this,
        // rows would pile up.
        group.removeAllViews()


        for (product in state.featuredProducts) {
            // Inflated against productView only to get its layout params; the row is added to
            // group below.
            val view1: View = LayoutInflater.from(productView.context).inflate(R.layout.payment_product_info, productView, false)
            // Records the product and runs the sign-in check; no purchase is opened from this
            // listener.
            val clickListener = View.OnClickListener {
                pendingProduct = product
                ensureSignedIn()
            }

            val holder = ProductViewHolder(view1)
            holder.title.text = product.title
            holder.description.setText(R.string.product_unlimited_issues)
            holder.price.text = product.price

            holder.description.visibility = View.VISIBLE
            holder.price.visibility = View.VISIBLE

            // A product with a trial shows the two promo texts and a subscribe button that shares
            // the row's listener, and its plain price is hidden.
            if (product.hasTrial()) {
                view1.findViewById<TextView>(ViewIds.promo_description).apply {
                    text = product.formatText(view1.resources.getString(R.string.pressreader_7day_trial_2018_list_description))
                    visibility = View.VISIBLE
                }
                view1.findViewById<TextView>(ViewIds.promo_description_date_price).apply {
                    text = product.formatText(view1.resources.getString(R.string.pressreader_7day_trial_2018_list_description_date_price))
                    visibility = View.VISIBLE
                }
                holder.price.visibility = View.GONE

                view1.findViewById<View>(ViewIds.promo_subscribe).apply {
                    visibility = View.VISIBLE
                    setOnClickListener(clickListener)
                }
            }

            holder.itemView.setOnClickListener(clickListener)

            // These params replace the inflated ones: full width, wrapped height and a 10 dp gap
            // below each row.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = ViewStateUtils.dpToPx(10)
            group.addView(view1, params)
        }
    }

    fun addPlayProducts() {
        val products: List<IapProduct>? = issuesResponse?.iapProducts
        // A null or empty store list adds no rows.
        if (products != null && products.size > 0) {
            for (product in products) {
                val view: View = LayoutInflater.from(productView.context).inflate(R.layout.payment_product_info, productView, false)
                val holder = ProductViewHolder(view)

                // The cast holds only while productView is a LinearLayout, because inflating
                // against it gives params of its own kind.
                val layoutParams = holder.root.layoutParams as LinearLayout.LayoutParams
                // The top margin is 10 times density, so density 2 gives 20 px.
                layoutParams.setMargins(0, (10 * ViewStateUtils.density).toInt(), 0, 0)

                holder.title.setText(R.string.product_buy_with_play)
                holder.description.text = product.title
                holder.price.text = product.price
                holder.description.visibility = View.VISIBLE
                holder.logo.visibility = View.VISIBLE
                holder.price.visibility = View.VISIBLE
                // The click only runs the sign-in check. When the service is already active, it
                // returns true and nothing else happens.
                holder.itemView.setOnClickListener { ensureSignedIn() }

                productView.addView(holder.root)
            }
        }
    }

    fun setupSignInPrompt(view: View) {
        // The prompt is shown only when isPurchaseAvailable is true, that is, when the user
        // service is anonymous or not found.
        view.findViewById<View>(ViewIds.product_sign_in_container).visibility = if (isPurchaseAvailable()) View.VISIBLE else View.GONE
        val view1 = view.findViewById<TextView>(ViewIds.product_sign_in)
        // The parsed HTML must come back as a Spannable, or the cast throws.
        Html.fromHtml(AppServices.getInstance().context.getString(R.string.sign_in_now))
                .let { it as Spannable }
                .also { URLSpanNoUnderline.a(it) }.also { view1.text = it }

        // The sign-in check is handed to the movement method as its click action.
        view1.movementMethod = ClickableMovementMethod.create { ensureSignedIn() }
        view1.setLinkTextColor(AppServices.getInstance().context.resources
                .getColorStateList(R.color.pressreader_main_green))
    }

    private fun setupPayAsYouGo(view: View) {
        val view1 = view.findViewById<View>(ViewIds.product_pay_as_you_go)
        val holder = ProductViewHolder(view1)
        holder.title.setText(R.string.product_single_issue)
        // The description stays empty when there is no answer or no issue date.
        holder.description.text = issuesResponse?.getIssueDate()?.let { IssueDateFormatter.format(it) }

        holder.price.text = issuesResponse?.getSingleIssuePrice()
        holder.price.visibility = View.VISIBLE
        holder.description.visibility = View.VISIBLE
        // The issue is bought only if the user is already signed in. Otherwise sign-in opens, and
        // the later LoginEvent listener resumes only selectedBundle, not this issue.
        holder.itemView.setOnClickListener { if (ensureSignedIn()) purchaseIssue() }
    }

    /** The issue alone: the payment confirmation prices and buys it from the issues response (2000). */
    private fun purchaseIssue() {
        // The key here is get_issues_response, while the arguments and sign-in use
        // get_issues_result.
        val bundle = Bundle().apply { putParcelable("get_issues_response", issuesResponse) }
        // 2000 is the request code that onActivityResult waits for.
        AppServices.getInstance().getNavigationController().openPayment(getDialogRouter(), bundle, 2000)
    }

    private fun setupToolbar(view: View, title: String) {
        // The layout must contain a toolbar, or the !! throws.
        toolbar = (view.findViewById<View>(ViewIds.toolbar) as Toolbar?)!!
        view.findViewById<TextView>(ViewIds.dialog_title).text = title
        val closeButton = toolbar.findViewById<ImageView>(ViewIds.dialog_close)
        // The close button is optional; when it is present, it pops this controller from its
        // router.
        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close)
            closeButton.setOnClickListener(View.OnClickListener { router.popController(this@PaymentOptionsController) })
        }
    }

    /**
     * Returns true when the service is authorized, so callers go straight on with their purchase.
     * Otherwise it opens sign-in and returns false, and callers stop.
     */
    private fun ensureSignedIn(): Boolean {
        if (isServiceActive()) return true

        // return_to_payment and the issues answer go to sign-in, which opens on the dialog router
        // with request code 2002.
        val bundle = Bundle().apply { putBoolean("return_to_payment", true) }
        bundle.putParcelable("get_issues_result", issuesResponse)
        AppServices.getInstance().getNavigationController()
                .openSignIn(getDialogRouter(), bundle, 2002)

        // Resume the purchase once the user has signed in.
        disposables.add(EventBus.instance.listen(LoginEvent::class.java)
                .filter { isServiceActive() }
                .subscribe { selectedBundle?.let { purchaseBundle(it) } })

        // Each call that reaches this point adds one more LoginEvent listener to disposables, and
        // every one of them stays until onDestroyView.
        return false
    }

    /**
     * Lazily created with the hosting activity cast to ScreenHost, and reused until release in
     * onDestroyView.
     */
    fun getPaymentComponent(): RequestTask {
        if (paymentComponent == null) {
            paymentComponent = AppServices.getInstance().createRequestTask(activity as ScreenHost?)
        }
        return paymentComponent!!
    }

    open fun bindProducts(state: AlertDialogBase) {
        // Needs a created view, or the !! throws; onPaymentStateChanged checks for one before
        // calling here.
        val view: View = view!!
        titleView?.text = issuesResponse?.getTitle()
        // productView is emptied so that bundle and store rows are not repeated; they are re-added
        // in that order, with featured rows in their own group.
        productView.removeAllViews()
        setupPayAsYouGo(view)
        val list = issuesResponse?.bundleProducts
        if (list != null && list.size > 0) {
            for (product in list) {
                val view1: View = LayoutInflater.from(productView.context).inflate(R.layout.payment_product_info, productView, false)
                val holder = ProductViewHolder(view1)
                val layoutParams = holder.root.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(0, (10 * ViewStateUtils.density).toInt(), 0, 0)
                holder.title.text = product.title
                holder.price.text = product.price
                holder.price.visibility = View.VISIBLE
                // Only auto-renewable bundles get a description, and it states auto-renewal.
                if (product.autoRenewable) {
                    holder.description.setText(R.string.auto_renewed)
                    holder.description.visibility = View.VISIBLE
                }
                // Bundle rows call purchaseBundle directly, which makes its own sign-in check.
                holder.itemView.setOnClickListener { purchaseBundle(product) }

                productView.addView(holder.root)
            }
        }
        addPlayProducts()
        addFeaturedProducts(state, view)
        val compare: ProductViewHolder = ProductViewHolder(view.findViewById(ViewIds.product_compare_pans))
        compare.title.setText(R.string.product_compare)
        compare.itemView.setOnClickListener {}
        // This listener replaces the empty one set just above, so the row opens the plan
        // comparison.
        compare.itemView.setOnClickListener { openBundles() }
        val findAccess = ProductViewHolder(view.findViewById(ViewIds.product_find_access))

        findAccess.apply {
            logo.visibility = View.VISIBLE
            title.setText(R.string.product_find_access)
            logo.setImageResource(R.drawable.i_hotspot)
            logo.setColorFilter(AppServices.getInstance().context.resources
                    .getColor(R.color.pressreader_main_green))
            // An empty listener still makes the row clickable, but a tap does nothing.
            itemView.setOnClickListener {}
        }


        // The layout must contain the footer, or the !! throws.
        val textViewFooter = (view.findViewById<View>(ViewIds.product_footer) as TextView?)!!
        Html.fromHtml(AppServices.getInstance().context.getString(R.string.product_footer))
                .let { it as Spannable }
                .also { URLSpanNoUnderline.a(it) }.also { textViewFooter.text = it }

        // Unlike the sign-in prompt, footer links use the standard movement method, which runs the
        // link spans' own click handling.
        textViewFooter.movementMethod = LinkMovementMethod.getInstance()
        textViewFooter.setLinkTextColor(AppServices.getInstance().context.resources.getColorStateList(R.color.pressreader_main_green))

        val view1: View = view.findViewById(ViewIds.product_find_access_layout)
        // The find-access row is hidden when hotspots are disabled in the app configuration.
        view1.visibility = if (!AppServices.getInstance().getAppConfiguration().hotspots.enabled) View.GONE else View.VISIBLE

        setupSignInPrompt(view)

        // Runs after every row is bound, as onCreateView does after inflating.
        ViewRefresher.refresh(this)
    }

    private fun isServiceActive(): Boolean {
        // The repository's copy of the service wins, even when it is not authorized. Only when no
        // copy is found does the answer's own service decide, and with no answer the result is
        // false.
        return AppServices.getInstance().getServiceRepository().getService(issuesResponse?.service?.getName())?.isAuthorized()
                ?: issuesResponse?.service?.isAuthorized() ?: false
    }

    private fun isPurchaseAvailable(): Boolean {
        // Returns true when the user service is missing or anonymous, and false only for a found,
        // non-anonymous one.
        return AppServices.getInstance().getServiceRepository().getUserService(issuesResponse?.service?.getName())?.isAnonymous() ?: true
    }

    /**
     * INVISIBLE rather than GONE keeps the dialog's size while it is covered; nothing happens
     * unless the parent is a DialogContentHost.
     */
    private fun setDialogContentVisible(visible: Boolean) {
        (parentController as? DialogContentHost)?.dialogContent?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Cleared and set back to null in onDestroyView.
     */
    private var subscription: TrialPresenter? = null
    /**
     * Last bundle chosen. It is read by the LoginEvent listener to resume a purchase and by
     * onActivityResult to pick the confirmation type.
     */
    private var selectedBundle: BundleProduct? = null

    private fun purchaseBundle(product: BundleProduct) {
        // Stored before the sign-in check so the LoginEvent listener can resume this very purchase
        // after login.
        selectedBundle = product

        if (!ensureSignedIn()) return

        val navigation = AppServices.getInstance().getNavigationController()
        val dialogRouter = getDialogRouter()
        val selected = selectedBundle
        val response = issuesResponse

        val bundle = Bundle().apply {
            putParcelable("selected_bundle_product", selected)
            putParcelable("get_issues_response", response)
            // billing_info is always sent as null from this picker.
            putParcelable("billing_info", null)
        }
        // Uses the same request code 2000 as the single-issue purchase, so onActivityResult treats
        // both alike.
        navigation.openPayment(dialogRouter, bundle, 2000)
    }


    override fun onAttach(view: View) {
        super.onAttach(view)
        // Only tablets register for router changes; onDetach removes the listener under the same
        // check.
        if (ViewStateUtils.isTablet()) {
            val dialogRouter = getDialogRouter()
            if (dialogRouter != null) {
                dialogRouter.addChangeListener(this)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        // Requires the payment component to be a PaymentComponentImpl, or the cast throws.
        viewModelProvider = (PaymentComponent.component as PaymentComponentImpl).viewModelFactoryProvider.get()
        paymentViewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PaymentViewModel::class.java)

        // The view model can outlive this view, so it is initialized only once.
        if (!paymentViewModel.isInitialized) {
            val args = getArgs()
            paymentViewModel.initialize(args, false, true, true, false)
        }

        val group: ViewGroup
        val view: View
        // When resources are null or the flag is false, the no-payment layout is used.
        if (resources?.getBoolean(R.bool.enable_purchase_options) == true) {
            // Throws when there are no purchase settings, before anything is inflated.
            Objects.requireNonNull(AppServices.getInstance().purchaseSettings)
            view = inflater.inflate(R.layout.payment_options, container, false)
            setupToolbar(view, getString(R.string.select_product))

            titleView = view.findViewById(ViewIds.product_title)
            productList = view.findViewById<View>(ViewIds.products_items_view) as ViewGroup
            productView = productList.findViewById<View>(ViewIds.products_view) as ViewGroup
            group = view.findViewById<View>(ViewIds.products_parent_view) as ViewGroup
            progressBar = view.findViewById<View>(ViewIds.products_loading_view) as ProgressBar

            issuesResponse = getArgs().getParcelable("get_issues_result")
        } else {
            view = inflater.inflate(R.layout.payment_options_nopayment, container, false)
            setupToolbar(view, getString(R.string.premium_content))

            productList = view.findViewById<View>(ViewIds.products_items_view) as ViewGroup
            productView = productList.findViewById<View>(ViewIds.products_view) as ViewGroup
            group = view.findViewById<View>(ViewIds.products_view) as ViewGroup

            issuesResponse = getArgs().getParcelable("get_issues_result")

            // The no-payment layout reuses the find-access row to show nearby gifts, and shows it
            // only when hotspots are enabled.
            val visibleOrGone: View = view.findViewById(ViewIds.product_find_access)
            val hotspots = ProductViewHolder(visibleOrGone)
            hotspots.logo.visibility = View.VISIBLE
            hotspots.description.visibility = View.VISIBLE
            hotspots.title.setText(R.string.nearby_gifts)
            hotspots.description.setText(R.string.nearby_gifts_description)
            hotspots.logo.setImageResource(R.drawable.i_hotspot)
            hotspots.logo.setColorFilter(AppServices.getInstance().context.resources
                    .getColor(R.color.pressreader_main_green))
            hotspots.itemView.setOnClickListener {}

            visibleOrGone.visibility = if (AppServices.getInstance().getAppConfiguration().hotspots.enabled) View.VISIBLE else View.GONE

            // The sign-in row runs the sign-in check and, like the prompt in bindProducts, is
            // shown only when isPurchaseAvailable.
            val signIn: View = view.findViewById(ViewIds.product_sign_in)
            val signInHolder = ProductViewHolder(signIn)
            signInHolder.logo.visibility = View.VISIBLE
            signInHolder.description.visibility = View.VISIBLE
            signInHolder.title.setText(R.string.sing_in)
            signInHolder.description.setText(R.string.sing_in_description)
            signInHolder.logo.setImageResource(R.drawable.ic_user)
            signInHolder.logo.setColorFilter(AppServices.getInstance().context.resources
                    .getColor(R.color.pressreader_main_green))
            signInHolder.itemView.setOnClickListener { ensureSignedIn() }

            signIn.visibility = if (isPurchaseAvailable()) View.VISIBLE else View.GONE
        }

        // A null loading value counts as false. Only the flag changes, and nothing is rebound
        // until products arrive.
        paymentViewModel.loadingState.observe(getViewLifecycleOwner(), androidx.lifecycle.Observer {
            paymentState = PaymentState(it == true, paymentState.products, paymentState.featuredProducts)
        })

        paymentViewModel.productsState.observe(getViewLifecycleOwner(), androidx.lifecycle.Observer {
            // A product update ends loading and turns null into an empty list, keeping the
            // featured products.
            paymentState = PaymentState(false, it ?: emptyList(), paymentState.featuredProducts)
            // Written into the answer so addPlayProducts and onPointSelected see the same list.
            issuesResponse?.setIapProducts(paymentState.products)
            onPaymentStateChanged(paymentState)
        })

        // Runs once on every view creation, whichever layout was inflated.
        ViewRefresher.refresh(this)

        return view
    }

    /** What the picker shows besides the issue's own offers: the store's products, featured products, loading. */
    private var paymentState = PaymentState(true, emptyList(), emptyList())

    /**
     * The store's products (or their loading) changed: the whole product area is built again
     * from the answer and the state.
     */
    open fun onPaymentStateChanged(state: PaymentState) {
        // Returns without doing anything when there is no view. The progress bar exists only in
        // the purchase-options layout, hence the initialization check.
        if (view == null) return
        if (this::progressBar.isInitialized) {
            progressBar.visibility = if (state.loading) View.VISIBLE else View.GONE
        }
        // Store products, featured products and the loading flag are passed on to bindProducts.
        bindProducts(AlertDialogBase(state.featuredProducts, state.products, state.loading, null))
    }

    /** "Compare plans": the bundles that the service sells, with the store's products. */
    private fun openBundles() {
        val args = Bundle()
        // The comparison screen gets the same issues answer under get_issues_result.
        args.putParcelable("get_issues_result", issuesResponse)
        // a bundle bought there ends here, as one bought on this picker's rows (2000)
        args.putInt(ARG_REQUEST_CODE, 2000)
        // Nothing opens when there is no dialog router.
        getDialogRouter()?.pushController(com.bluelinelabs.conductor.RouterTransaction.with(app.bundles.BundleFragment(args)))
    }

    /**
     * A purchase that the payment confirmation (2000) finished with RESULT_OK: the picker closes,
     * and the order of the issue goes on with the service that now holds the access; a plain
     * catalog order's goes on to the premium confirmation, whose buttons open the issue or not.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        // Only a successful payment confirmation counts; a result from the sign-in code 2002 is
        // ignored here.
        if (requestCode == 2000 && resultCode == android.app.Activity.RESULT_OK) {
            val response = issuesResponse
            // The repository's copy of the service is preferred over the answer's own, and it is
            // resolved before this controller is popped.
            val service = response?.service?.getName()?.let { AppServices.getInstance().getServiceRepository().getService(it) }
                    ?: response?.service
            // This controller leaves first; the confirmation is then pushed onto the same router.
            router.popController(this)
            if (paymentViewModel.showPremiumConfirmation) {
                val args = Bundle()
                args.putParcelable("NEWSPAPER_INFO", getArgs().getParcelable<android.os.Parcelable>("newspaper_info"))
                // 1: a subscription to the title, 2: the issue
                args.putInt("PremiumConfirmationViewControllerType", if (selectedBundle?.autoRenewable == true) 1 else 2)
                router.pushController(com.bluelinelabs.conductor.RouterTransaction.with(app.premium.PremiumConfirmationFragment(args)))
                return
            }
            // Without a confirmation, a ServiceMessage carries the service and the answer's cid so
            // the order can go on.
            EventBus.instance.post(app.core.OrderHelper.ServiceMessage(service, response?.cid(), true))
        }
    }

    override fun onDestroyView(view: View) {

        super.onDestroyView(view)

        // Clears the presenter's disposables before dropping the reference.
        subscription?.let { it.compositeDisposable.clear(); subscription = null }

        // Removes every LoginEvent listener, so no purchase resumes after the view is gone.
        disposables.clear()
        paymentComponent?.release()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        if (ViewStateUtils.isTablet()) {
            val dialogRouter = getDialogRouter()
            dialogRouter?.removeChangeListener(this)
        }
    }


    /**
     * Wraps one product row and looks up its four views. Each layout it wraps must hold
     * product_title, product_description, product_price and product_logo, because a missing one
     * makes the non-null assignment throw.
     */
    internal class ProductViewHolder(var root: View) : RecyclerView.ViewHolder(root) {

        val title: TextView
        val description: TextView
        val price: TextView
        val logo: ImageView

        init {
            title = root.findViewById(ViewIds.product_title)
            description = root.findViewById(ViewIds.product_description)
            price = root.findViewById(ViewIds.product_price)
            logo = root.findViewById(ViewIds.product_logo)
        }

    }

}
