/*
 * Shows a confirmation screen for buying one product (a subscription, a bundle product, a
 * newspaper bundle, a plain bundle or a single issue) and can replace it with a receipt.
 * onCreateView reads the product fields from the arguments, binds prices and the billing summary,
 * and wraps the inflated layout in a FrameLayout so showReceipt can swap its content later.
 * bindPriceDetails and submitPayment test the product fields in the same order and act only on the
 * first one that is set. Billing data returns through onActivityResult, which refreshes the
 * summary and reloads prices. Rx subscriptions gather in disposables and, with pendingRequest, are
 * released in onDestroy.
 */
package app.payment2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.actions.ActivityAction
import app.analytics.AppNavigator.ProductType
import app.ui.BaseActivity
import app.base.PurchaseResponseHandler
import app.premium.PaymentViewModel
import app.billing.SubscriptionService
import app.core.PurchaseResultConsumer
import app.core.PurchaseTask
import app.core.ViewRefresher
import app.di.AppComponent
import app.di.AppHolder
import app.di.AppServices
import app.di.ContextFactory
import app.errors.ErrorConsumers
import app.failures.PurchaseErrorConsumer
import app.library.view.RequestTask
import app.mapping.OfferMapper
import app.mapping.PriceMapper
import app.purchase.SubscriptionPurchase
import app.repository.PriceRepository
import app.subscription.SubscriptionPurchaseConsumer
import app.text.IssueDateFormat
import app.ui.callbacks.EventRouter
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects

/**
 * The constructor argument is the platform android.os.Bundle of fragment arguments. It is
 * unrelated to the bundle field below, which holds a catalog Bundle.
 */
class PaymentConfirmationFragment(bundle: android.os.Bundle) : BaseFragment2(bundle), PointCallback {

    /**
     * Set in onCreateView to the FrameLayout that this fragment returns; reading it before then
     * throws. showReceipt empties it and adds the receipt layout, so it always holds the current
     * screen.
     */
    lateinit var container: ViewGroup

    /**
     * Taken from the "extra_service" argument, or from getIssuesResponse when that argument is
     * absent. showReceipt requires it to be non-null.
     */
    @JvmField
    var service: Service? = null
    @JvmField
    var subscription: Subscription? = null
    @JvmField
    var getIssuesResponse: GetIssuesResponse? = null
    /**
     * Catalog bundle. The newspaperBundleInfo branches dereference it with !!, so it must be set
     * whenever newspaperBundleInfo is.
     */
    var bundle: Bundle? = null
    var newspaperBundleInfo: NewspaperBundleInfo? = null

    var billingInfoView: TextView? = null
    /**
     * Captured in onCreateView before refreshBillingInfo first recolors the view. It is the color
     * restored once billing info is present.
     */
    var defaultTextColor = 0
    var processButton: View? = null

    @JvmField
    var billingInfo: BillingInfoUiData? = null

    /**
     * Holds the request started by the single-issue purchase path so that onDestroy can cancel it.
     */
    var pendingRequest: RequestTask? = null

    @JvmField
    var bundleProduct: BundleProduct? = null

    lateinit var subscriptionService: SubscriptionService
    lateinit var viewModel: PaymentViewModel

    /**
     * Every subscription this fragment starts is added here; onDestroy disposes them all together.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Fills the given point in place. y is the toolbar height plus the height and bottom padding
     * of the first child of the info container; x is the dialog width dimension. For example, a 56
     * px toolbar with a 200 px child that has 8 px bottom padding gives y = 264.
     */
    override fun onPointSelected(xy: Int, point: Point) {
        view?.also { root ->
            val container = root.findViewById<ViewGroup>(R.id.payment_confirmation_info)
            val infoFrame = container.getChildAt(0)
            val bottomOffset = infoFrame.height + infoFrame.paddingBottom
            // The local container here is the info view, while this.container is the fragment's
            // FrameLayout that holds the toolbar.
            val offsetY = findToolbar(this.container).height + bottomOffset
            point.y = offsetY
            point.x = root.resources.getDimensionPixelOffset(R.dimen.dialog_width)
        }
    }

    /**
     * Sets the title and wires the close icon to a back press. The close icon is looked up inside
     * the toolbar and may be absent, which the safe call allows.
     */
    fun setupToolbar(rootView: View, title: String) {
        val toolbar = findToolbar(rootView)
        rootView.findViewById<TextView>(R.id.dialog_title).text = title
        toolbar.findViewById<ImageView>(R.id.dialog_close)?.also { btn ->
            btn.setImageResource(R.drawable.ic_close)
            btn.setOnClickListener { v ->
                activity?.onBackPressed() }
        }
    }

    /**
     * Builds the multi-line card summary from billingInfo, which must be non-null. The summary is
     * the card type with the last four digits, then holder, street, state with country, and zip,
     * one per line.
     */
    fun buildBillingSummary(): String {
        val billingInfo = billingInfo!!
        // The number must exist and have at least four characters, because substring(length - 4)
        // keeps only the last four. For example, "4111111111111111" becomes " ***1111".
        val creditCardNumber = billingInfo.fields[R.id.payment_credit_card_number]!!
        return StringBuilder().apply {
            append(billingInfo.fields[R.id.payment_credit_card_type])
            append(" ***")
                .append(creditCardNumber.substring(creditCardNumber.length - 4))
                .append("\n")
            append(billingInfo.fields[R.id.payment_credit_card_holder])
                .append("\n")
            append(billingInfo.fields[R.id.payment_credit_card_street])
                .append("\n")
            append(billingInfo.fields[R.id.payment_credit_card_state])
                .append(" ")
            // The country value may carry extra data after a ';'
            billingInfo.fields[R.id.user_credit_card_country]
                .takeUnless { TextUtils.isEmpty(it) || !it!!.contains(";") }
                ?.split(";")?.get(0)?.let {
                    // With the country value "AB;12", only "AB" is appended. A value that is empty
                    // or has no ';' goes through the elvis branch and is appended whole.
                    append(it)
                } ?: append(billingInfo.fields[R.id.user_credit_card_country])
            append("\n")
            append(billingInfo.fields[R.id.payment_credit_card_zip])
        }.toString()
    }

    /**
     * Chooses the fee label from the name of the bundle period. Any name other than Yearly,
     * HalfYearly or Quarterly, monthly included, falls back to the monthly fee string.
     */
    fun getPeriodFee(context: Context, bundle: Bundle) =
            when (bundle.period().name) {
                "Yearly" ->
                    context.resources.getString(R.string.payment_yearly_fee)
                "HalfYearly" ->
                    context.resources.getString(R.string.payment_half_yearly_fee)
                "Quarterly" ->
                    context.resources.getString(R.string.payment_quarterly_fee)
                else ->
                    context.resources.getString(R.string.payment_monthly_fee)
            }

    fun findToolbar(rootView: View) = rootView.findViewById<View>(R.id.toolbar)

    /**
     * Fills the product and price rows of either the confirmation or the receipt layout.
     * setProductPickerState is true only from onCreateView, so the session's showProductPicker
     * call is made once, not again when the receipt binds.
     */
    fun bindPriceDetails(view: View, setProductPickerState: Boolean) {
        val labelView = view.findViewById<TextView>(R.id.payment_issue_label)
        val productView = view.findViewById<TextView>(R.id.payment_issue)
        val feeLabelView = view.findViewById<TextView>(R.id.payment_price_label)
        val feeValueView = view.findViewById<TextView>(R.id.payment_price)
        val totalView = view.findViewById<TextView>(R.id.payment_total_price)

        // The fields are copied to locals so that the null checks below smart-cast. Only the first
        // non-null one, in this order, decides what is shown.
        val subscription = subscription
        val bundleProduct = bundleProduct
        val newspaperBundleInfo = newspaperBundleInfo
        val bundle = bundle
        val getIssuesResponse = getIssuesResponse

        // For subscriptions the fee label is always the monthly fee, and total equals the fee
        // text.
        if (subscription != null) {
            labelView.setText(R.string.subscription_plan)
            feeLabelView.setText(R.string.payment_monthly_fee)
            productView.text = subscription.title
            feeValueView.text = subscription.priceText
            totalView.text = subscription.priceText
            if (setProductPickerState) {
                AppServices.getInstance().appSession.showProductPicker(ProductType.PremiumSubscription)
            }
        } else if (bundleProduct != null) {
            labelView.setText(R.string.subscription_plan)
            val period = bundleProduct.period
            // The plural is chosen by unit and filled with the count. A period of 3 in Days uses
            // payment_days_fee with 3; any other unit uses payment_monthly_fee.
            val feeFormatId = if (period.unit == BundleProduct.Period.PeriodUnit.Days)
                R.plurals.payment_days_fee
            else
                R.plurals.payment_monthly_fee
            feeLabelView.text = resources!!.getQuantityString(feeFormatId, period.count, period.count)
            productView.text = bundleProduct.title
            feeValueView.text = bundleProduct.priceText
            totalView.text = bundleProduct.priceText
            if (setProductPickerState) {
                AppServices.getInstance().appSession.showProductPicker(ProductType.BundleSubscription)
            }
        } else if (newspaperBundleInfo != null) {
            // In both branches, bundle must be non-null when newspaperBundleInfo is set.
            if (!bundle!!.isSingleCopy()) {
                labelView.setText(R.string.subscription_plan)
                feeLabelView.text = getPeriodFee(view.context, bundle)
                productView.text = bundle.title
                if (setProductPickerState) {
                    AppServices.getInstance().appSession.showProductPicker(ProductType.BundleSubscription)
                }
            } else {
                // A single copy leaves the label and fee-label views with their layout text and
                // shows the title of the info object.
                productView.text = newspaperBundleInfo.title
                if (setProductPickerState) {
                    AppServices.getInstance().appSession.showProductPicker(ProductType.SingleCopy)
                }
            }
            // The price comes from the info object but is formatted in the currency of the bundle.
            feeValueView.text = newspaperBundleInfo.formatPrice(bundle.currency())
            totalView.text = newspaperBundleInfo.formatPrice(bundle.currency())
        } else if (bundle != null) {
            labelView.setText(R.string.subscription_plan)
            feeLabelView.text = getPeriodFee(view.context, bundle)
            productView.text = bundle.title
            feeValueView.text = bundle.priceText()
            totalView.text = bundle.priceText()
            if (setProductPickerState) {
                AppServices.getInstance().appSession.showProductPicker(ProductType.BundleSubscription)
            }
        } else if (getIssuesResponse != null) {
            // Shows the name with the formatted issue date in parentheses, e.g. "Name (date)". The
            // label views keep their layout text.
            productView.text = "${getIssuesResponse.name()} (${IssueDateFormat.format(getIssuesResponse.issueDate())})"
            feeValueView.text = getIssuesResponse.priceText()
            totalView.text = getIssuesResponse.priceText()
            if (setProductPickerState) {
                AppServices.getInstance().appSession.showProductPicker(ProductType.SingleCopy)
            }
        }

        ViewRefresher.refresh(this)
    }

    /**
     * Starts the purchase for the first product that is set, in the same order as
     * bindPriceDetails. When no other field is set, getIssuesResponse must be non-null, because
     * the last branch dereferences it.
     */
    fun submitPayment() {
        val subscription = subscription
        if (subscription != null) {
            // On failure only the progress dialog is hidden. Success is left to
            // SubscriptionPurchaseConsumer.
            showProgressDialog(null, true)
            val future =
                    SubscriptionPurchase
                        .purchase(activity, service, subscription.id, null)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(SubscriptionPurchaseConsumer(this, subscription)) { err ->
                            hideProgressDialog()
                        }
            // Keeping the disposable lets onDestroy stop the purchase stream if the fragment goes
            // away first.
            disposables.add(future)
        } else {
            val bundleProduct = bundleProduct
            if (bundleProduct != null) {
                startPurchase(bundleProduct.id,
                        bundleProduct.price(),
                        bundleProduct.currency(),
                        null,
                        null,
                        bundleProduct.publicSubscription)
            } else if (newspaperBundleInfo != null) {
                val newspaperBundle = bundle!!
                val newspaperBundleInfo = newspaperBundleInfo!!
                // An expiry date is passed only for a single copy; subscription bundles send null.
                val subscriptionExpire = if (newspaperBundle.isSingleCopy()) newspaperBundleInfo.validUntil
                else null
                startPurchase(newspaperBundle.id(),
                        newspaperBundleInfo.price,
                        newspaperBundle.currency(),
                        newspaperBundleInfo.titleId,
                        subscriptionExpire,
                        newspaperBundle.publicSubscription)
            } else if (bundle != null) {
                startPurchase(bundle!!.id(),
                        bundle!!.price(),
                        bundle!!.currency(),
                        null,
                        null,
                        bundle!!.publicSubscription)
            } else {
                // A single issue is bought through a fragment component built from the issue
                // response and the current service. Its handler shows the receipt in this
                // fragment.
                AppServices.getInstance()
                        .createFragmentComponent(activity as BaseActivity?).apply {
                            cid = getIssuesResponse!!.cid()
                            issueDate = getIssuesResponse!!.issueDate()
                            service = this@PaymentConfirmationFragment.service
                            logoUrl = getIssuesResponse!!.logoUrl
                            title = getIssuesResponse!!.title
                            withRequestAdditionalRights = true
                            withUseRegistrationData = getIssuesResponse!!.useRegistrationData
                            dismissListener = PurchaseCallback(this@PaymentConfirmationFragment, 0)
                            handler = {
                                showReceipt()
                            }
                        }.also {
                            // Stored before start() so that onDestroy can cancel the request even
                            // while it is still running.
                            pendingRequest = it
                            it.start()
                        }
            }
        }
    }

    /**
     * Builds the bundle purchase chain by hand. The PurchaseTask callable runs on the io
     * scheduler, and PurchaseResponseHandler maps its result. The chain switches to the main
     * thread, is flat-mapped through ActivityAction, and ends in PurchaseResultConsumer or
     * PurchaseErrorConsumer, which both report to a PurchaseListener for this fragment.
     */
    fun startPurchase(bundleId: Int,
                      price: Double,
                      currency: String,
                      titleId: String?,
                      validUntil: Date?,
                      isPublicSubscription: Boolean) {
        // The helper shares this fragment's disposables and refers back to this fragment, which is
        // cast to BaseFragment2 to show the progress dialog.
        val purchaseHelper = BundlePurchaseHelper(service, this, disposables)
        val activity = activity
        val listener = PurchaseListener(this)
        (purchaseHelper.fragment as BaseFragment2).showProgressDialog(null)
        // Runs the purchase off the main thread and delivers the result on it
        val purchaseTask = PurchaseTask(purchaseHelper, bundleId, titleId, validUntil)
        val single = io.reactivex.internal.operators.single.SingleFromCallable(purchaseTask)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(PurchaseResponseHandler(purchaseHelper))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // price, currency and isPublicSubscription are not used by the task itself; they reach
        // only the success consumer.
        val finishAction = ActivityAction(activity, 1)
        val onSuccess = PurchaseResultConsumer(purchaseHelper, price, currency, isPublicSubscription, listener)
        val onError = PurchaseErrorConsumer(purchaseHelper, listener)
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(onSuccess, onError)
        // Only the observer is checked here. If subscribing throws a NullPointerException, it is
        // rethrown unchanged. Any other Throwable is passed to Exceptions.throwIfFatal, then wrapped as the cause
        // of a new NullPointerException and thrown.
        Objects.requireNonNull(observer, "observer is null")
        try {
            // Subscribing starts the io work at once. The observer is registered with the helper's
            // disposables only after subscribe returns.
            single.flatMap(finishAction).subscribe(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(e)
            val npe = NullPointerException("subscribeActual failed")
            npe.initCause(e)
            throw npe
        }
        (purchaseHelper.disposables as io.reactivex.disposables.CompositeDisposable).add(observer)
    }

    /**
     * Replaces the whole confirmation layout with the receipt inside container. It needs service
     * and billingInfo to be non-null, and it reuses bindPriceDetails without its session call.
     */
    fun showReceipt() {
        val receiptView = LayoutInflater.from(container.context)
                .inflate(R.layout.payment_receipt, container, false)
        // Removing the old views first leaves the receipt as the only child, so later findViewById
        // calls on container resolve inside the receipt.
        container.removeAllViews()
        container.addView(receiptView)
        receiptView.layoutParams.width = -1
        receiptView.layoutParams.height = -1
        setupToolbar(receiptView, getString(R.string.payment_receipt))
        val userInfo = receiptView.findViewById<TextView>(R.id.receipt_user_info)
        val billingInfo = receiptView.findViewById<TextView>(R.id.receipt_billing_info)
        val user = service!!
        // Shows today's date on one line, then the user name followed directly by the account name
        // in parentheses, e.g. "name(account)".
        userInfo.text = "${IssueDateFormat.format(Calendar.getInstance().time)}\n${user.userName}" +
                "(${user.accountName})"
        billingInfo.text = buildBillingSummary()

        bindPriceDetails(receiptView, false)
        // On the receipt the close icon is hidden. Leaving goes through the toolbar done button,
        // if present, or the done button, and both call showDashboard.
        receiptView.findViewById<View>(R.id.dialog_close).visibility = View.GONE
        receiptView.findViewById<View>(R.id.dialog_toolbar_done).also { btn ->
            if (btn != null) {
                btn.visibility = View.VISIBLE
                btn.setOnClickListener { showDashboard() }
            }
        }
        receiptView.findViewById<View>(R.id.receipt_done_button)
                .setOnClickListener { v -> showDashboard() }

        ViewRefresher.refresh(this)
    }

    /**
     * Updates the billing summary, its color and chevron, and the state of the process button to
     * match billingInfo. It runs on the first bind and after each billing result.
     */
    fun refreshBillingInfo() {
        var summary = getString(R.string.enter_billing_info)
        // Billing info counts as present only when it exists and its card number is non-empty. A
        // null billingInfo or an empty number both give false.
        val hasInfo = if (null != billingInfo) {
            val number = billingInfo!!.fields[R.id.payment_credit_card_number]
            !TextUtils.isEmpty(number)
        } else {
            false
        }

        if (hasInfo) {
            summary = buildBillingSummary()
        }

        if (hasInfo) {
            // The toolbar confirm button is labeled and wired to submitPayment only when info is
            // present.
            findToolbar(container).findViewById<TextView>(R.id.dialog_confirm)?.also { btn ->
                btn.text = getString(R.string.btn_confirm).uppercase(Locale.getDefault())
                btn.setOnClickListener { view -> submitPayment() }
            }
        }

        billingInfoView!!.text = summary
        // Compound drawables are cleared before a freshly wrapped and tinted chevron is set again
        // below.
        billingInfoView!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        val arrowDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(
                resources!!.getDrawable(R.drawable.ic_chevron_right_black_24dp))
        // Missing info turns the text and chevron to the error color. Present info restores the
        // color captured in onCreateView.
        if (!hasInfo) {
            val errorColor = resources!!.getColor(R.color.design_textinput_error_color)
            billingInfoView!!.setTextColor(errorColor)
            arrowDrawable.setTintList(ColorStateList.valueOf(errorColor))
        } else {
            billingInfoView!!.setTextColor(defaultTextColor)
            arrowDrawable.setTint(defaultTextColor)
            arrowDrawable.setTintList(ColorStateList.valueOf(defaultTextColor))
        }
        billingInfoView!!.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null)

        // The listener is reset on every call. The button is enabled exactly when billing info is
        // present.
        processButton!!.setOnClickListener { v -> onProcessPaymentClick() }
        processButton!!.isEnabled = hasInfo

        ViewRefresher.refresh(this)
    }

    /**
     * Handles only request 1000 with RESULT_OK; any other result leaves the screen unchanged. data
     * must be non-null in that case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The new billing info replaces the old one before the summary is redrawn.
            billingInfo = data!!.getParcelableExtra<BillingInfoUiData>("billing_info")
            refreshBillingInfo()

            // Prices reload for the first product set. A subscription goes through viewModel;
            // otherwise the issue price is loaded from getIssuesResponse, which must then be
            // non-null.
            subscription?.also { subscription ->
                val future = viewModel.loadPrices(service, true)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(EventRouter(this, subscription),
                                ErrorConsumers.DEFAULT)
                disposables.add(future)
            } ?: bundleProduct?.also { product ->
                val date = getIssuesResponse!!.issueDate()
                val future =
                        subscriptionService.loadIssuePrice(getIssuesResponse!!.cid(),
                                date,
                                getIssuesResponse!!.logoUrl,
                                getIssuesResponse!!.service,
                                null,
                                true)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(
                                        EventRouter(this, product) as io.reactivex.functions.BiConsumer<Any?, Any?>)
                disposables.add(future)
            } ?: run {
                // With neither a subscription nor a bundle product, the issue price is reloaded.
                // The price rows are then rebound on success or failure alike, without the session
                // call.
                val date = getIssuesResponse!!.issueDate()
                val future =
                        subscriptionService.loadIssuePrice(getIssuesResponse!!.cid(),
                                date,
                                getIssuesResponse!!.logoUrl,
                                getIssuesResponse!!.service,
                                null,
                                true)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe { _, _ ->
                                    view?.let { bindPriceDetails(it, false) }
                                }
                disposables.add(future)
            }
            ViewRefresher.refresh(this)
        }
    }

    /**
     * Builds SubscriptionService from the app component's providers, then wraps the inflated
     * layout in a new FrameLayout. The steps run in order: arguments are read, prices are bound,
     * billing views are looked up, and then refreshBillingInfo runs. The FrameLayout, not the
     * inflated layout, is returned.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup,
                              savedInstanceState: android.os.Bundle?): View {
        val component = AppHolder.component as AppComponent
        val appModule = component.appModule
        val apiClient = component.apiClientProvider.get()
        val context = ContextFactory.provideContext(component.appModule)
        val serviceManager = component.serviceManagerProvider.get()
        val config = component.configProvider.get()
        Objects.requireNonNull(appModule)
        val priceRepository = PriceRepository(apiClient, config, true, serviceManager, context)
        Objects.requireNonNull(component.dataModule)
        val priceMapper = PriceMapper()
        val offerMapper = OfferMapper()
        subscriptionService = SubscriptionService(priceRepository, priceMapper, offerMapper)
        viewModel = component.paymentViewModelProvider.get()
        // The wrapper lets showReceipt swap content without the parent of this fragment's view
        // having to change.
        this.container = FrameLayout(container.context)
        val view = inflater.inflate(R.layout.payment_confirmation, container, false)
        this.container.addView(view)

        view.layoutParams.width = -1
        view.layoutParams.height = -1

        AppServices.getInstance().appSession.withPage("/newsapp/payment/confirmation")

        setupToolbar(view, getString(R.string.confirmation))

        // Each product field comes from its own argument key, and any of them may be absent.
        service = args.getParcelable("extra_service")
        subscription = args.getParcelable("selected_subscription")
        bundleProduct = args.getParcelable("selected_bundle_product")
        getIssuesResponse = args.getParcelable("get_issues_response")
        bundle = args.getParcelable("selected_bundle")
        newspaperBundleInfo = args.getParcelable("selected_newspaper_bundle")

        // Fall back to the service of the issue response when none was passed
        if (service == null) {
            // The issue response supplies the service only when no service argument was passed.
            getIssuesResponse?.also { response -> service = response.service }
        }

        bindPriceDetails(view, true)

        billingInfo = args.getParcelable("billing_info")
        processButton = view.findViewById(R.id.billing_info_process_button)
        billingInfoView = view.findViewById(R.id.payment_billing_info)
        // Read before refreshBillingInfo recolors the view, so it holds the layout's own text
        // color.
        defaultTextColor = billingInfoView!!.textColors.defaultColor

        // Needs processButton and billingInfoView assigned above, because it dereferences both
        // with !!.
        refreshBillingInfo()

        billingInfoView!!.setOnClickListener { onEditBillingInfoClick() }

        ViewRefresher.refresh(this)

        return this.container
    }

    /** "Edit billing" opens the card and address form; its result comes back as request 1000. */
    fun onEditBillingInfoClick() {
        DialogClickListener(this, 0).onClick(billingInfoView)
    }

    /** Done on the receipt: the payment flow closes with RESULT_OK. */
    fun showDashboard() {
        DialogClickListener(this, 4).onClick(view)
    }

    /** The process button buys what the screen shows, with the billing info on file. */
    fun onProcessPaymentClick() {
        DialogClickListener(this, 1).onClick(processButton)
    }

    /**
     * The pending request is cancelled and all subscriptions are disposed before the superclass
     * call. Once disposed, the CompositeDisposable disposes anything added to it later right away.
     */
    override fun onDestroy() {
        pendingRequest?.also(RequestTask::cancel)
        disposables.dispose()
        super.onDestroy()
    }
}
