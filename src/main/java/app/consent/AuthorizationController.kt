/*
 * Runs a sign-in screen built on a ViewFlipper that can hold a page of social-provider buttons, a
 * login form (user name, password, client name) and a password-recovery page. onCreateView reads
 * the args, the server URL and the app settings to decide which pages stay, and wires every
 * button. The handlers then send the user to one of three places: social authorization through
 * SocialAuthProvider, a form submit through ConnectionErrorDialog, or a recovery request to the
 * service. The sign-in completions shown here call finishWithResult, which chooses among an e-mail
 * consent dialog, a trial-dialog event, or finishing with an optional result intent and follow-up
 * navigation. Rx work goes into the inherited subscription, and view references are cleared in
 * onDestroyView.
 */
package app.consent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.net.JsonRequest
import app.core.ConnectionErrorDialog
import app.di.AppServices
import display.DisplayUtils
import app.email.EmailProvider
import app.errors.ErrorHandlers
import app.events.TrialDialogEvent
import app.ext.getTextString
import app.logging.ErrorLoggers
import app.login.ResponseHandler
import app.navigation.Navigator
import app.payment2.BaseFragment2
import app.payment2.PointCallback
import app.permissions.PermissionResultConsumer
import app.signin.ProviderSignInConsumer
import app.social.SocialAuthProvider
import app.sociallogin.SocialLoginRequest
import app.text.LinkMovement
import app.ui.callbacks.EventRouter
import app.ui.progress.ProgressTransformer
import app.util.ServiceAccess

/**
 * PointCallback lets the host ask for the dialog size. EmailConsentDialog.OnContinueListener lets
 * the consent dialog's continue action end this screen with RESULT_OK.
 */
class AuthorizationController(args: Bundle?) : BaseFragment2(args), PointCallback, EmailConsentDialog.OnContinueListener {

    /**
     * onSaveViewState stores the id of the page the flipper is showing under this key, and
     * onRestoreViewState reads it back.
     */
    val restoreViewStateKey = "Restore_View_State_Key"

    /**
     * Read from the "SERVER_URL" arg in onCreateView. When it is non-empty, sign-up and the
     * recovery link are hidden, the user-name field becomes plain text, and the login counts as
     * prefilled.
     */
    var serverUrl: String? = null
    var returnToPayment = false
    /**
     * When true, finishWithResult posts a TrialDialogEvent instead of building a back-command
     * intent or opening the local store or bookmarks. It is read from args in onCreateView, so it
     * stays false until then.
     */
    var navigateToTrialDialog = false

    var rootView: ViewGroup? = null
    var toolbar: ViewGroup? = null
    var viewFlipper: ViewFlipper? = null
    var onboardingProgress: ProgressBar? = null
    var skipButton: View? = null
    var confirmButton: TextView? = null
    var backButton: ImageView? = null
    var closeButton: ImageView? = null

    var userNameLayout: TextInputLayout? = null
    var passwordLayout: TextInputLayout? = null
    var clientNameLayout: TextInputLayout? = null
    var recoveryUserNameLayout: TextInputLayout? = null

    /**
     * Set by removeFirstPage. onCreateView checks it so the provider page is not removed twice.
     * updateToolbarButtons shows confirmButton only once it is true.
     */
    var firstPageRemoved = false

    var dialogFactory = AppServices.getInstance().dialogNotificationHelper()

    var authManager = AppServices.getInstance().authManager
    var socialAuthProvider = AppServices.getInstance().socialAuthManager()
    var accountSettings = AppServices.getInstance().accountSettings
    val appSettings = AppServices.getInstance().appSettings()

    /**
     * Passed to openSignUp. handleActivityResult consumes only results that carry this code.
     */
    val signUpRequestCode = 2099
    val handler = Handler()

    /**
     * Runs at construction. If the SDK settings do not allow adding an account, a toast is shown
     * and the controller finishes at once.
     */
    init {
        authManager.initialize()

        if (!appSettings.sdk.allowAddAccount) {
            Toast.makeText(activity, "SDK does not permit to add account", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Gives the host the dialog size. Example: toolbar 56, main_frame 400, onboarding root 500,
     * paddings 16 and 24. The frame height is 500, the toolbar part becomes 56+40=96, and y is
     * 96+500+dpToPx(32). In recovery mode the same paddings are added to the recovery frame height
     * instead. x comes from dialog_width_auth, or is 0 without resources.
     */
    override fun onPointSelected(requestCode: Int, outSize: Point) {
        val tabletToolbar = toolbar
        var toolbarHeight = tabletToolbar?.measuredHeight ?: 0

        val height = if (isRecoveryPasswordMode()) {
            getViewHeightSafe(R.id.recovery_view_frame) +
                    getHeightPaddingsSafe(R.id.main_scrool_frame) +
                    getHeightPaddingsSafe(R.id.authorization_container)
        } else {
            // Takes the larger of the form frame and the onboarding page, so the dialog fits
            // whichever page is showing.
            val frameHeight = getViewHeightSafe(R.id.main_frame).coerceAtLeast(getViewHeightSafe(R.id.authorization_onboarding_root_view))
            toolbarHeight += getHeightPaddingsSafe(R.id.main_scrool_frame) +
                    getHeightPaddingsSafe(R.id.authorization_container)
            frameHeight
        }

        outSize.y = toolbarHeight + height + DisplayUtils.dpToPx(32)
        outSize.x = resources?.getDimensionPixelOffset(R.dimen.dialog_width_auth) ?: 0
    }

    /**
     * Inflates one provider button into parent. The label, colors, icon and description are
     * applied only when the inflated root is a MaterialButton. The click always goes to
     * onProviderSelected.
     */
    fun addSocialButton(provider: SocialAuthProvider, context: Context, parent: ViewGroup) {
        val button = LayoutInflater.from(context).inflate(R.layout.authorization_social_rect_button, parent, false)

        if (button is MaterialButton) {
            // The label is the continue_with string, a space, then the provider title.
            button.text = resources!!.getString(R.string.continue_with) + " " + provider.title()
            button.setBackgroundColor(resources!!.getColor(provider.backgroundColorRes()))
            button.setTextColor(resources!!.getColor(provider.textColorRes()))
            button.icon = resources?.getDrawable(provider.iconRes())
            button.contentDescription = provider.contentDescription(context)
        }

        button.setOnClickListener {
            onProviderSelected(provider)
        }

        parent.addView(button)
    }

    /**
     * Checks run in a fixed order: consent dialog first, then the trial event or the args-driven
     * intent and navigation, then the created service is attached and the screen finishes.
     */
    fun finishWithResult(resultCode: Int, useBackCommand: Boolean) {
        var intent: Intent? = null

        // A successful finish with useBackCommand (after sign-up or startAuthorization) only opens
        // the e-mail consent dialog. Its onContinue calls back here with useBackCommand false, so
        // the screen really finishes on that second call.
        if (useBackCommand && resultCode == Activity.RESULT_OK) {
            val dialog = AppServices.getInstance().navigator().showEmailConsentDialog(dialogRouter, Bundle(), -1)
            (dialog as? EmailConsentDialog)?.listener = this
            return
        }

        if (navigateToTrialDialog) {
            EventRouter.instance.bus.post(TrialDialogEvent(AppServices.getInstance().serviceManager().createdService()))
        } else {
            // An intent is built only when requestForResult is non-zero and back_command is
            // present. Otherwise intent stays null, and the created service is never attached
            // below.
            val requestForResult = args.getInt("requestForResult")

            if (requestForResult != 0) {
                val backCommand = args.getInt("back_command", -1)

                if (backCommand != -1) {
                    intent = Intent().apply {
                        putExtra("back_command", backCommand)
                    }
                }
            }

            // The router is taken before finish, and the local-store controller is then opened on
            // it. The early return skips adding extra_created_service.
            if (args.getBoolean("toLocalStore", false)) {
                val router = Navigator.getRouter(activity)
                finish(resultCode, intent)

                if (router != null) {
                    val navigator = AppServices.getInstance().navigator()
                    val controllerClass = navigator.config.localStoreControllerClass()
                    if (controllerClass != null) {
                        navigator.openController(router, controllerClass)
                    }
                }

                return
            } else if (args.getBoolean("open_bookmarks", false)) {
                val router = Navigator.getRouter(activity)
                finish(resultCode, intent)

                if (router != null) {
                    AppServices.getInstance().navigator().openBookmarks(router)
                }

                return
            }
        }

        // Example: RESULT_OK with back_command 5 gives an intent holding back_command=5 and
        // extra_created_service. RESULT_CANCELED sends the intent without the service.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            intent.putExtra(
                "extra_created_service",
                AppServices.getInstance().serviceManager().createdService()
            )
        }

        finish(resultCode, intent)
    }

    fun shouldShowSkipButton() = args.getBoolean("show_skip_button", false)

    /**
     * True only when there is no server URL, social login is enabled, and a current service
     * exists. isSocialAuthEnabled checks socialLoginEnabled again, so the two functions always
     * agree.
     */
    fun isSessionReady() = !hasServerUrl() && appSettings.auth.socialLoginEnabled && ServiceAccess.getService() != null

    fun hasServerUrl() = !serverUrl.isNullOrEmpty()

    fun isRecoveryPasswordMode() = args.getBoolean("recovery_password", false)

    fun isSocialAuthEnabled() = isSessionReady() && AppServices.getInstance().appSettings().auth.socialLoginEnabled

    /**
     * Before the first page, steps the flipper back one page with right-slide animations and
     * consumes the back press. On page 0 it returns false so the default back handling runs.
     */
    override fun handleBack(): Boolean {
        val childCount = viewFlipper?.displayedChild!!

        return if (childCount > 0) {
            viewFlipper?.setInAnimation(activity, R.anim.slide_right_in)
            viewFlipper?.setOutAnimation(activity, R.anim.slide_right_out)
            viewFlipper?.showPrevious()
            true
        } else {
            false
        }
    }

    /**
     * True when there is a server URL, the skip-to-email flag, or a username arg. onCreateView
     * then drops the provider page and focuses the form.
     */
    fun isPrefilledLogin() = hasServerUrl() || args.getBoolean("is_skipping_to_email_login", false) || args.containsKey("username")

    /**
     * The e-mail provider either opens sign-up (its result comes back through
     * handleActivityResult) or slides forward to the form page. Any other provider is authorized
     * against the current service.
     */
    fun onProviderSelected(provider: SocialAuthProvider) {

        if (provider is EmailProvider) {

            if (args.getBoolean("is_user_signing_up", false)) {
                AppServices.getInstance().navigator().openSignUp(router, null, signUpRequestCode)
            } else {
                viewFlipper?.setInAnimation(activity, R.anim.slide_left_in)
                viewFlipper?.setOutAnimation(activity, R.anim.slide_left_out)
                viewFlipper?.showNext()
                focusLoginField()
            }

        } else {
            val service = ServiceAccess.getService()

            val providerId = provider.id

            // With no service yet, ServiceCallable runs on the io scheduler. Its result arrives on
            // the main thread under a ProgressTransformer progress indicator and goes to
            // ProviderSignInConsumer. The observer is added to subscription so it is disposed with
            // the screen.
            if (service == null) {
                val subscription = subscription
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver(ProviderSignInConsumer(this, provider), ProviderSource(this, 1))
                io.reactivex.internal.operators.single.SingleFromCallable(ServiceCallable.INSTANCE)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(ProgressTransformer(activity))
                    .subscribe(observer)
                subscription.add(observer)
            } else {
                provider.authorize(activity, service, !service.hasAccount(), null, object :
                    SocialAuthProvider.AuthCallback, SocialAuthProvider.CancelCallback {
                    // The error dialog appears only while the activity exists and is not
                    // finishing. A null or empty message is replaced by the generic
                    // error_user_authorization text.
                    override fun onError(message: String?) {
                        val activity = activity
                        if (activity != null && !activity.isFinishing) {
                            dialogFactory.createDialog(
                                activity, -1,
                                activity.getString(R.string.error_dialog_title),
                                if (TextUtils.isEmpty(message)) activity.getString(R.string.error_user_authorization) else message,
                            ).show()
                        }
                    }

                    // Builds a SocialLoginRequest on the activity and attaches a progress
                    // listener, a download-progress presenter and confirm listeners. It then signs
                    // in with the key, the saved client name and this provider's id.
                    override fun onAuthorized(authKey: String, isEmailAuth: Boolean) {
                        AppServices.getInstance().navigator()
                            .createSocialLoginRequest(activity!!).apply {
                                accessProgress = ProgressListener(this@AuthorizationController)
                                downloadProgress = ContentPresenter(isEmailAuth, this@AuthorizationController, providerId, service)
                                confirmListeners = ProviderSource(this@AuthorizationController, 7)
                            }.signIn(authKey, accountSettings.clientName, providerId)
                    }

                    // Cancelling tells authManager to cancel the login for this provider and
                    // service, hides progress, and closes the screen with RESULT_CANCELED and no
                    // consent dialog.
                    override fun onCancelled() {
                        authManager.cancelLogin(providerId, service)
                        hideProgressDialog()
                        finishWithResult(Activity.RESULT_CANCELED, false)
                    }
                })
            }
        }
    }

    /**
     * Checks client name, then password, then user name. Each empty field gets its error and
     * focus; each filled field has its error cleared. Because the user name is checked last, its
     * focus wins when several fields are empty. The dialog opens only when all three are filled.
     * Example: only the password empty means a password error, password focus, and no dialog.
     */
    fun validateInputs() {
        val clientName = clientNameLayout?.let { it.getTextString() } ?: ""
        if (clientName.isNullOrEmpty()) {
            setFieldError(
                clientNameLayout ?: return,
                clientNameLayout?.context?.getString(R.string.error_empty_clientname)
            )
            clientNameLayout?.requestFocus()
        } else {
            setFieldError(clientNameLayout ?: return, null)
        }

        val password = passwordLayout?.let { it.getTextString() } ?: ""
        if (password.isNullOrEmpty()) {
            setFieldError(
                passwordLayout ?: return,
                passwordLayout?.context?.getString(R.string.error_empty_password)
            )
            passwordLayout?.requestFocus()
        } else {
            setFieldError(passwordLayout ?: return, null)
        }

        val username = userNameLayout?.let { it.getTextString() } ?: ""
        if (username.isNullOrEmpty()) {
            setFieldError(
                userNameLayout ?: return,
                userNameLayout?.context?.getString(R.string.error_empty_username)
            )
            userNameLayout?.requestFocus()
        } else {
            setFieldError(userNameLayout ?: return, null)
        }

        if (!username.isNullOrEmpty() &&
            !password.isNullOrEmpty() &&
            !clientName.isNullOrEmpty()
        ) {
            // ResponseHandler receives the entered credentials through the dialog's onConnected;
            // cancelling the dialog goes to ProviderSource.
            val dialog = ConnectionErrorDialog(userNameLayout?.context)
            dialog.onConnected = ResponseHandler(this, username, password, clientName)
            dialog.onCancelled = ProviderSource(this, 3)
            dialog.show()
        }
    }

    @SuppressLint("StringFormatInvalid")
    fun requestPasswordRecovery(view: View, username: String) {

        val service = ServiceAccess.getService()

        showProgressDialog(null)
        setRecoveryLoading(true)

        val m = JsonObject().apply {
            addProperty("logonName", username)
        }

        val request = JsonRequest(service, "auth/RecoverPassword")
        request.setParams(m)
        subscription.add(io.reactivex.internal.operators.completable.CompletableFromSingle(request.post()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
            RecoveryResponseHandler(this, username, view),
            ProviderSource(this, 6))
        )
    }

    /**
     * Sets the flag before refreshing the toolbar so confirmButton sees it. After the removal
     * every page index drops by one, so the form becomes page 0 and handleBack there returns
     * false.
     */
    fun removeFirstPage() {
        firstPageRemoved = true
        viewFlipper?.removeViewAt(0)
        updateToolbarButtons()
    }

    /**
     * Both values are trimmed of spaces and control characters. Example: user name "abc " and an
     * empty password give the password field IME_ACTION_DONE and focus. In every other case the
     * user-name field gets IME_ACTION_NEXT and focus.
     */
    fun focusLoginField() {

        val userName = userNameLayout?.editText?.text.toString().trim { it <= ' ' }

        // With a user name already entered, continue on the password field
        if (!TextUtils.isEmpty(userName)) {
            val password = passwordLayout
                ?.editText?.text.toString().trim { it <= ' ' }

            if (password.isEmpty()) {
                passwordLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                passwordLayout?.requestFocus()
                return
            }
        }

        userNameLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
        userNameLayout?.requestFocus()
    }

    /**
     * Passes false so finishWithResult does not open the consent dialog a second time.
     */
    override fun onContinue() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    /**
     * A null errorText clears the message while error display stays enabled.
     */
    fun setFieldError(field: TextInputLayout, errorText: String?) {
        field.isErrorEnabled = true
        field.error = errorText
    }

    /** The sign-up screen (signUpRequestCode) signed the new account in: this screen ends as after a sign-in. */
    override fun handleActivityResult(requestFragment: BaseFragment2, requestCode: Int, data: Intent?): Boolean {
        if (requestCode != signUpRequestCode) return false
        finishWithResult(Activity.RESULT_OK, true)
        return true
    }

    /**
     * Forwards results to the social provider only when social auth is enabled. The returned
     * disposable is kept in subscription.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isSocialAuthEnabled()) {
            subscription.add(
                socialAuthProvider.handleActivityResult(
                    requestCode, resultCode, data
                )
            )
        }
    }

    /**
     * The activity is attached to authManager before super.onAttach, and only when social auth is
     * enabled.
     */
    override fun onAttach(view: View) {
        if (isSocialAuthEnabled()) {
            activity?.let { AppServices.getInstance().authManager.attachActivity(it) }
        }
        super.onAttach(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.authorization_social,
            container,
            false
        )

        // serverUrl is set before any hasServerUrl or isSessionReady check below, since every one
        // of them depends on it.
        serverUrl = args.getString("SERVER_URL")
        rootView = view.findViewById(R.id.root_view)
        viewFlipper = view.findViewById(R.id.view_flipper)
        onboardingProgress = view.findViewById(R.id.onboarding_authorization_progress)
        skipButton = view.findViewById(R.id.skip_button)
        userNameLayout = view.findViewById(R.id.authorization_user_name)
        passwordLayout = view.findViewById(R.id.authorization_password)
        clientNameLayout = view.findViewById(R.id.authorization_client_name)
        recoveryUserNameLayout = view.findViewById(R.id.recovery_user_name)
        passwordLayout?.editText?.setOnEditorActionListener(EditorActionListener(this))

        toolbar = view.findViewById<ViewGroup>(R.id.toolbar)?.apply {
            backButton = findViewById(R.id.dialog_back)
            closeButton = findViewById(R.id.dialog_close)
            confirmButton = findViewById(R.id.dialog_confirm)
            findViewById<View>(R.id.dialog_title).visibility = View.GONE
        }

        // The provider page stays only when the session is ready and the login is not prefilled.
        // Otherwise the close button is shown, the back button hidden, page 0 removed, onboarding
        // progress hidden and the form focused.
        if (isSessionReady() && !isPrefilledLogin()) {
            updateToolbarButtons()

            viewFlipper?.addOnLayoutChangeListener(LayoutChangeListener(this))

        } else {
            closeButton?.let {
                it.setImageResource(R.drawable.ic_close)
                it.setOnClickListener(IndexedClickListener(this, 0))
                it.visibility = View.VISIBLE
            }

            backButton?.visibility = View.GONE

            // This guard stops the later social-login branch from removing a second page in the
            // same pass.
            if (!firstPageRemoved) {
                removeFirstPage()
            }

            onboardingProgress?.visibility = View.GONE

            focusLoginField()
        }

        // Sign-up is shown only with no server URL, registration not hidden, and no service that
        // restricts sign-up without allowSignUp. Example: a restricted service with allowSignUp
        // false hides it; with no service it shows unless hideRegistration is set.
        val showSignUp = if (!hasServerUrl()) {
            val service = ServiceAccess.getService()
            !(service != null && service.isSignUpRestricted() && !service.allowSignUp) && !appSettings.auth.hideRegistration
        } else {
            false
        }

        if (DisplayUtils.isTablet()) {
            view.findViewById<View>(R.id.sign_in_label)?.visibility = View.GONE
            view.findViewById<View>(R.id.sign_in_divider)?.visibility = View.GONE
        }

        val signUpButton = view.findViewById<Button>(R.id.authorization_btn_signup)
        if (showSignUp) {
            signUpButton.visibility = View.VISIBLE
            signUpButton.setOnClickListener(IndexedClickListener(this, 1))
        } else {
            signUpButton.visibility = View.GONE
        }

        val isTablet = DisplayUtils.isTablet()
        val logo = view.findViewById<View>(R.id.logo1)
        val gradientBackground = view.findViewById<View>(R.id.gradient_background)

        // The parallax runs only when both views exist and the gradient is visible. The helper is
        // driven by the pre-draw and scroll listeners of the root's tree observer.
        if (gradientBackground != null && logo != null && gradientBackground.visibility == View.VISIBLE) {

            val logoParallaxHelper = LogoParallaxHelper(logo, isTablet, gradientBackground)

            view.viewTreeObserver.run {
                addOnPreDrawListener(PreDrawListener(logoParallaxHelper, 0))
                addOnScrollChangedListener(ScrollListener(logoParallaxHelper, 0))
            }
        }

        if (DisplayUtils.isTablet()) {
            view.findViewById<View>(R.id.dialog_background)?.setOnClickListener(IndexedClickListener(this, 7))
            view.findViewById<View>(R.id.btn_close)?.setOnClickListener(IndexedClickListener(this, 2))
        }

        view.findViewById<TextView>(R.id.user_agree_text)?.run {
            movementMethod = LinkMovement.getInstance(activity)

            val agreeText = context.getString(R.string.onboarding_authorization_agree_text)
            // Uses Html.fromHtml with FROM_HTML_MODE_LEGACY on API 24 and up and the one-argument
            // form below that. The result is cast to Spannable so spans can be added.
            val spannable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                (Html.fromHtml(agreeText, Html.FROM_HTML_MODE_LEGACY))
            } else {
                (Html.fromHtml(agreeText))
            } as Spannable
            // Every link in the agreement text is given a URLSpan over the same range that keeps
            // its original href, so LinkMovement is given that address.
            spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach {
                val spanStart: Int = spannable.getSpanStart(it)
                val spanEnd: Int = spannable.getSpanEnd(it)
                spannable.setSpan(URLSpan(it.url), spanStart, spanEnd, 0)
            }
            text = spannable
        }

        // Provider buttons load only when the login is not prefilled and social login is enabled.
        // ResponseHandler receives the list, and Functions.ON_ERROR_MISSING leaves errors to
        // RxJava's default handling.
        if (!isPrefilledLogin() && appSettings.auth.socialLoginEnabled) {
            val context = view.context
            val onboardingView = view.findViewById<ViewGroup>(R.id.authorization_onboarding_container)

            val isSessionReady = isSessionReady()
            if (isSessionReady && onboardingView != null) {

                subscription.add(
                    socialAuthProvider.loadProviders()
                        .subscribe(ResponseHandler(onboardingView, this, context, view), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
                )

            } else {
                // Without a ready session or an onboarding container, the provider page is dropped
                // as in the prefilled case.
                if (!firstPageRemoved) {
                    removeFirstPage()
                }

                onboardingProgress?.visibility = View.GONE
            }
        }

        // A "provider" arg starts that provider straight away. Progress is shown, the provider is
        // looked up, the result goes to ProviderSource, and lookup errors go to
        // ErrorLoggers.PROVIDER_LOOKUP.
        val provider = args.getString("provider")
        if (!provider.isNullOrEmpty()) {

            showProgressDialog(null)

            subscription.add(
                socialAuthProvider.findProvider(provider)
                    .subscribe(ProviderSource(this, 0), ErrorLoggers.PROVIDER_LOOKUP)
            )
        }

        // The saved client name is prefilled and selected, so typing replaces it.
        clientNameLayout?.editText?.let {
            it.setText(accountSettings.clientName)
            it.selectAll()
        }

        if (args.containsKey("username")) {
            userNameLayout?.editText?.setText(args.getString("username"))
        }

        if (args.containsKey("password")) {
            passwordLayout?.editText?.setText(args.getString("password"))
        }

        view.findViewById<Button>(R.id.authorization_btn_authorize)?.setOnClickListener(
            IndexedClickListener(this, 3))

        view.findViewById<View>(R.id.recovery_btn_recovery)?.setOnClickListener(
            RecoveryClickListener(this, view, 0))

        view.findViewById<TextView>(R.id.authorization_btn_recovery)?.apply {

            setOnClickListener(RecoveryClickListener(this@AuthorizationController, view, 1))

            // The paint flags are OR'd with an integer resource, so flags already set on the view
            // are kept.
            paintFlags = paintFlags or view.resources.getInteger(
                R.integer.authorization_recovery_paing_flag)
        }

        // In server-URL mode the user name is plain text with the login_id hint, the password's
        // compound drawables are cleared, and recovery is hidden.
        if (hasServerUrl()) {
            view.findViewById<EditText>(R.id.authorization_user_name_edit).inputType =
                InputType.TYPE_CLASS_TEXT

            userNameLayout?.hint =
                view.resources.getString(R.string.login_id)

            view.findViewById<EditText>(R.id.authorization_password_edit)
                .setCompoundDrawables(null, null, null, null)

            view.findViewById<View>(R.id.authorization_btn_recovery)?.visibility = View.GONE
        }

        if (AppServices.getInstance().appSettings().auth.hideRegistration) {
            view.findViewById<View>(R.id.authorization_btn_recovery)?.visibility = View.GONE
        }

        navigateToTrialDialog = args.getBoolean("navigate_to_trial_dialog", false)
        returnToPayment = args.getBoolean("return_to_payment", false)

        // Recovery mode drops page 0 here, after the other removals above.
        if (isRecoveryPasswordMode()) {
            removeFirstPage()
        }

        view.findViewById<EditText>(R.id.authorization_user_name_edit).setOnFocusChangeListener(
            FocusChangeListener(this))

        return view
    }

    /**
     * Every cached view reference listed here is set to null before super, so the controller holds
     * none of them after the view is gone.
     */
    override fun onDestroyView(view: View) {
        rootView = null
        toolbar = null
        viewFlipper = null
        onboardingProgress = null
        skipButton = null
        backButton = null
        closeButton = null
        userNameLayout = null
        passwordLayout = null
        clientNameLayout = null
        recoveryUserNameLayout = null
        super.onDestroyView(view)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Permission results reach the current provider through PermissionResultConsumer only when
        // social auth is enabled. Errors go to ErrorHandlers.PERMISSION_RESULT.
        if (isSocialAuthEnabled()) {
            socialAuthProvider.currentProvider().subscribe(
                PermissionResultConsumer(permissions, grantResults),
                ErrorHandlers.PERMISSION_RESULT
            )
        }
    }

    /**
     * Calls showNext until the current page id matches the saved one, or until the loop bound is
     * reached. Example: three pages with the saved page at index 2 means two showNext calls, and
     * the loop then breaks on the match.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        viewFlipper?.let {
            val childCount = it.childCount
            if (childCount >= 0) {
                // Advance the flipper until the saved page is shown again
                for (i in 0..childCount) {
                    if (it.currentView?.id == savedViewState.getInt(restoreViewStateKey)) {
                        break
                    }
                    viewFlipper!!.showNext()
                    if (i == childCount) {
                        break
                    }
                }
            }
        }
        super.onRestoreViewState(view, savedViewState)
    }

    /**
     * The id is stored only when a page is showing, so onRestoreViewState reads it with getInt's
     * default otherwise.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        viewFlipper?.currentView?.let {
            outState.putInt(restoreViewStateKey, it.id)
        }

        super.onSaveViewState(view, outState)
    }

    /**
     * While loading, the recovery field and button are disabled and the button text is blanked so
     * the progress bar shows in its place. Afterwards the btn_send text comes back and the bar is
     * hidden.
     */
    fun setRecoveryLoading(loading: Boolean) {
        val enabled = !loading
        view?.findViewById<TextInputLayout>(R.id.recovery_user_name)?.isEnabled = enabled
        val button = view?.findViewById<Button>(R.id.recovery_btn_recovery)
        if (loading) {
            button?.text = ""
            button?.isEnabled = false

            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.visibility = View.VISIBLE
        } else {

            button?.setText(R.string.btn_send)
            button?.isEnabled = true

            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.visibility = View.GONE
        }
    }

    /**
     * Example: with show_skip_button set and the first page still present, skip is visible and
     * back and confirm are hidden. With the flag unset and hideBackButton false, back is visible.
     * Confirm appears only with the flag set and the first page removed. The close button is
     * always hidden here.
     */
    fun updateToolbarButtons() {

        closeButton?.visibility = View.GONE

        skipButton?.let { button ->
            button.visibility = if (shouldShowSkipButton()) View.VISIBLE else View.GONE
            button.setOnClickListener(IndexedClickListener(this, 4))
        }

        backButton?.apply {
            setOnClickListener(IndexedClickListener(this@AuthorizationController, 5))
            visibility = if (!shouldShowSkipButton() && !appSettings.onboarding.hideBackButton) View.VISIBLE else View.GONE
        }

        confirmButton?.apply {
            text = getString(R.string.onboarding_authorization_skip)
            visibility = if (shouldShowSkipButton() && firstPageRemoved) View.VISIBLE else View.GONE
            setOnClickListener(IndexedClickListener(this@AuthorizationController, 6))
        }
    }

    companion object {

        @JvmStatic
        fun setFormLoading(controller: AuthorizationController, loading: Boolean) {
            val enabled = !loading
            controller.userNameLayout?.isEnabled = enabled
            controller.passwordLayout?.isEnabled = enabled
            controller.view?.findViewById<TextInputLayout>(R.id.authorization_client_name)?.isEnabled = enabled

            val button = controller.view?.findViewById<Button>(R.id.authorization_btn_authorize)
            if (loading) {
                button?.text = ""
                button?.isEnabled = false

                controller.view?.findViewById<Button>(R.id.authorization_btn_signup)?.isEnabled = false
                controller.view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.visibility = View.VISIBLE

            } else {

                button?.setText(R.string.sing_in)
                button?.isEnabled = true

                controller.view?.findViewById<Button>(R.id.authorization_btn_signup)?.isEnabled = true
                controller.view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.visibility = View.GONE
            }
        }
    }

    /**
     * Signs in through an outside system once the service is known: the system authorizes the
     * account, and the screen then closes with success (asking for the e-mail consents).
     */
    fun startAuthorization(provider: auth.AuthProvider) {
        // Returns quietly when there is no service or activity, before any progress dialog is
        // shown.
        val service = ServiceAccess.getService() ?: return
        val activity = activity ?: return
        showProgressDialog(null)
        provider.authorize(activity, service, true, null, object : app.auth.AuthorizationHelper.Listener {
            override fun onError(error: String?) {
                hideProgressDialog()
                dialogFactory.createDialog(
                    activity, -1,
                    activity.getString(R.string.error_dialog_title),
                    if (error.isNullOrEmpty()) activity.getString(R.string.error_user_authorization) else error,
                ).show()
            }

            override fun onAuthorized(accountName: String?, lastAuthSuccess: Boolean) {
                hideProgressDialog()
                // Passes true so the e-mail consent dialog comes before the screen closes.
                finishWithResult(Activity.RESULT_OK, true)
            }

            // Cancelling only hides progress, so the screen stays open for another attempt.
            override fun onCanceled(canceled: Boolean) {
                hideProgressDialog()
            }
        })
    }

    /**
     * Connects SocialLoginRequest's progress callbacks to this controller's progress dialog.
     * onAuthorized attaches it as accessProgress.
     */
    class ProgressListener(val controller: AuthorizationController) : SocialLoginRequest.ProgressListener {

        override fun showProgress() {
            controller.showProgressDialog(null)
        }

        override fun hideProgress() {
            controller.hideProgressDialog()
        }
    }
}
