/*
 * Opens one newspaper issue and turns the server's answer into the next step for the user.
 * selectServiceForIssue picks the account service to order through and fills an OrderState.
 * openIssue runs a get-issues request on an RxJava io thread and hands its result back on the main
 * thread. handleResponse then reads the result tags and either opens the payment screen, asks the
 * user to sign in or confirm a purchase, shows queued alerts, or ends with an error dialog. The
 * inProgress flag guards against starting a second order and decides whether that error dialog
 * appears, and disposables holds the subscriptions that dispose() cancels.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import dagger.Lazy;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

import accounts.IssueElementListener;
import accounts.ServiceStates;
import api.IssueCallback;
import api.IssueClient;
import app.analytics.AppNavigator;
import app.config2.AppConfig;
import app.database.ServiceCatalog;
import app.di.AppServices;
import app.dispatch.CallbackDispatcher;
import app.dispatch2.ActionDispatcher;
import app.handlers.Logger;
import db.QueryHelper;
import dialogs.AlertCancelListener;
import dialogs.SignInCancelListener;
import errors.ErrorConsumer;
import bus.EventBus;
import external.ExternalResponseListener;
import model.IssueKey;
import library.LibraryRepository;
import navigation.PageController;
import orders.PendingResult;
import permissions.LocationPermissionHelper;
import progress.ProgressDialogTransformer;
import purchase.PurchaseCallback;
import results.IssueRequestResult;
import tasks.PurchaseTask;
import xml.ValueListener;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryManager;
import com.evsanor.pressreader.android.core.net.ServiceDates;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.pelridor.PelriDorDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class OrderHelper {

    private static final String TAG = "OrderHelper";
    public final ServiceCatalog catalog;
    public final LocationPermissionHelper preferences;
    public final AppConfig appConfig;
    public final MyLibraryManager myLibrary;
    public final PageController navigator;
    public final DialogNotificationHelper helper;
    public final AppNavigator tracker;
    /**
     * Collects the subscriptions started here so dispose() can cancel them. clear() is used rather
     * than dispose(), so the composite still accepts subscriptions from a later order on the same
     * helper.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public final OrderState state;
    public Activity activity;
    public ProgressDialog progressDialog;
    /**
     * All three are copied into the payment screen's extras in openIssueScreen;
     * showSingleIssueAsLatest also lets handleResponse's fallback branch open that screen
     * directly.
     */
    public boolean processAfterSignIn, isLong, showSingleIssueAsLatest;
    /**
     * If any of these is true, openIssueScreen passes false for the premium confirmation extra.
     */
    public boolean fromSearch, fromLibrary, fromSubscription;
    public DismissListener dismissListener;
    public NewspaperInfo newspaperInfo;
    public PurchaseListener purchaseListener;
    /**
     * Set by openIssue and cleared on the paths that end the order; openIssue returns at once
     * while it is true. When handleResponse finishes with it false, the generic error dialog is
     * shown.
     */
    public boolean inProgress;
    public boolean isRetrying;
    public PendingResult pendingResult;
    public final Lazy<LibraryRepository> libraryProvider;
    public final Lazy<IssueClient> clientProvider;
    public Throwable error;
    public OrderCallback callback;
    /**
     * The dialog helper under the name the dispatchers use; the same object as helper.
     */
    public DialogNotificationHelper dialogHelper;
    /**
     * The order's parameters under the name the callers that set them use; the same object as
     * state.
     */
    public OrderState params;
    /**
     * The navigator under the name the dialog listeners use; the same object as navigator.
     */
    public PageController pageController;

    /**
     * An order helper for the activity with the app's own catalog, library, settings and
     * navigation. Set newspaperId, issueDate (and service when known) on state, then openIssue().
     */
    public static OrderHelper create(final Activity activity, final PageController navigator) {
        final AppServices services = AppServices.getInstance();
        final MyLibraryManager library = new MyLibraryManager(services.getMyLibrary());
        // A one-element array lets the anonymous Lazy below reach the helper, which is only built
        // at the end of this method. Until created[0] is assigned, get() passes a null service.
        final OrderHelper[] created = new OrderHelper[1];
        final Lazy<IssueClient> clients = new Lazy<IssueClient>() {
            @Override
            public IssueClient get() {
                // Each get() builds a new client from the service on state at that moment, so
                // state.service must be set before sendIssueRequest asks for a client.
                return new IssueClient(library, created[0] == null ? null : created[0].state.service);
            }
        };
        // One repository instance is made here and returned by every get().
        final LibraryRepository modules = new LibraryRepository();
        final Lazy<LibraryRepository> modulesProvider = new Lazy<LibraryRepository>() {
            @Override
            public LibraryRepository get() {
                return modules;
            }
        };
        created[0] = new OrderHelper(activity, services.getDataRepository(), new LocationPermissionHelper(activity), services.getSettings(), library,
                navigator, new DialogNotificationHelper(), services.trackerDispatcher, clients, modulesProvider);
        return created[0];
    }

    /**
     * Told the user's answer to a question that an order asked.
     */
    public interface ResultListener {
        void onResult(boolean accepted);
    }

    /**
     * Fills state.service and state.issueInfo with the account to order through, and adds the
     * usable services it inspects to services. Candidates are the services listed in the
     * "newspapers" table rows for the item's cid. A candidate is usable only when it is
     * authorized, enabled and has user state. A service whose id is not in the catalog's store is
     * skipped.
     */
    public static void selectServiceForIssue(CatalogItem item, Service service, List<Service> services, OrderState state) {
        final ServiceCatalog serviceCatalog = AppServices.getInstance().getDataRepository();
        final String cid = item.cid;
        final LinkedList<Service> serviceListForIssue = new LinkedList<>();
        final Cursor cursor = QueryHelper.query(AppServices.getInstance().databaseHelper.getDatabase(), "newspapers", null, "cid=?", new String[]{String.valueOf(cid)}, null);
        if (cursor != null) {
            try {
                final int columnIndex = cursor.getColumnIndex("service_id");
                while (cursor.moveToNext()) {
                    final Service s = serviceCatalog.serviceStore.findById(cursor.getLong(columnIndex));
                    if (s != null) {
                        serviceListForIssue.add(s);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even when a lookup throws.
                cursor.close();
            }
        }

        if (!serviceListForIssue.isEmpty()) {
            for (Service s : serviceListForIssue) {
                // Compares by reference, so the requested service matches only when it is the same
                // instance the catalog store returns.
                if (s != service || !AppServices.getInstance().getAppSession().isAuthorized(s) || !s.enabled) {
                    continue;
                }

                // Uses the service's cached user state first and falls back to ServiceStates. A
                // service with neither is passed over in both loops.
                UserState accountDateInfo = s.userState;
                if (accountDateInfo == null) {
                    accountDateInfo = ServiceStates.getUserState(s);
                }

                if (accountDateInfo != null) {
                    services.add(s);
                    state.service = s;
                    state.issueInfo = accountDateInfo;
                    break;
                }
            }

            // This check is against state.service, so a state that already named a service on
            // entry skips the second pass even when the first pass found nothing.
            if (state.service == null) {
                // A preferred service id is stored per newspaper. The default of -1 and the > 0
                // test below mean "no preference".
                long preferService = AppServices.getInstance().getNetworkManager().preferences.getLong("Order-PreferService-" + state.newspaperId, -1L);
                Service onTrial = null;
                Service oppositeTrial = null;

                // Ranking in this pass: the stored preference always wins, even over an earlier
                // pick. A default service is held back as oppositeTrial. A non-default service
                // whose trialCount reaches the threshold is taken if nothing is picked yet. Any
                // other service becomes onTrial, and the last such one wins. Example with
                // threshold 3: default A, B with trialCount 5, C with trialCount 0 and no
                // preference gives B.
                for (Service s : serviceListForIssue) {
                    if (!AppServices.getInstance().getAppSession().isAuthorized(s) || !s.enabled) {
                        continue;
                    }

                    UserState accountDateInfo = s.userState;
                    if (accountDateInfo == null) {
                        accountDateInfo = ServiceStates.getUserState(s);
                    }

                    if (accountDateInfo != null) {
                        services.add(s);
                        if (preferService > 0L && preferService == s.id) {
                            state.service = s;
                            state.issueInfo = accountDateInfo;
                        } else if (s.isDefault) {
                            oppositeTrial = s;
                        } else if (accountDateInfo.trialCount >= AppServices.getInstance().getSettings().trialSettings.threshold && state.service == null) {
                            state.service = s;
                            state.issueInfo = accountDateInfo;
                        } else {
                            onTrial = s;
                        }
                    }
                }

                // Fallbacks, in order: the default service if the network is available or its
                // trialCount reaches the threshold, then the last onTrial service, then the first
                // entry of services, which can include entries the caller put there.
                if (state.service == null) {
                    if (oppositeTrial != null && (AppServices.getInstance().getDownloadManager().network.isAvailable() || oppositeTrial.userState.trialCount >= AppServices.getInstance().getSettings().trialSettings.threshold)) {
                        state.service = oppositeTrial;
                        state.issueInfo = oppositeTrial.userState;
                    } else if (onTrial != null) {
                        state.service = onTrial;
                        state.issueInfo = onTrial.userState;
                    } else if (services.size() > 0) {
                        state.service = services.get(0);
                        state.issueInfo = services.get(0).userState;
                    }
                }
            }

        }
    }

    /**
     * activity is the only collaborator left non-final. The alias fields params, dialogHelper and
     * pageController are pointed at the same objects as state, helper and navigator.
     */
    public OrderHelper(final Activity activity, final ServiceCatalog catalog, final LocationPermissionHelper preferences, final AppConfig appConfig, final MyLibraryManager myLibrary, final PageController navigator, final DialogNotificationHelper helper, final AppNavigator tracker, final Lazy<IssueClient> clientProvider, Lazy<LibraryRepository> libraryProvider) {
        this.activity = activity;
        this.catalog = catalog;
        this.preferences = preferences;
        this.appConfig = appConfig;
        this.myLibrary = myLibrary;
        this.navigator = navigator;
        this.helper = helper;
        this.tracker = tracker;
        this.clientProvider = clientProvider;
        this.libraryProvider = libraryProvider;
        this.state = new OrderState();
        this.params = this.state;
        this.dialogHelper = helper;
        this.pageController = navigator;
    }

    /**
     * Calls updateService(state.service, false) while holding the library manager's lock. Then, if
     * the library has an item for this newspaper and issue date, it turns off that item's autoSave
     * and firstLoad. With no issueDate, only the service update happens.
     */
    public final void clearPendingOrder() {
        MyLibraryManager lib = myLibrary;
        MyLibraryItem item = null;
        synchronized (lib) {
            lib.updateService(state.service, false);
        }
        if (state.issueDate != null) {
            item = myLibrary.findItem(state.newspaperId, state.issueDate.date);
        }
        if (item != null) {
            item.autoSave = false;
            item.firstLoad = false;
        }
    }

    /**
     * Cancels every running subscription held here and drops the dismiss listener without
     * notifying it.
     */
    public void dispose() {
        disposables.clear();
        if (dismissListener != null) {
            dismissListener = null;
        }
    }

    /**
     * Starts the order for whatever state holds; does nothing while another order is in progress
     * or the activity is finishing. inProgress stays true until the response handling or a
     * consumer clears it.
     */
    public void openIssue() {

        if (inProgress) return;
        if (activity.isFinishing()) return;
        inProgress = true;

        // Task 0 runs on the Schedulers.io() scheduler; ResponseHandler 0 then handles its output,
        // and the results are observed back on AndroidSchedulers.mainThread().
        final Single request = new SingleFlatMap<>(
                new SingleFromCallable<>(new IssueRequestTask(this, 0)).subscribeOn(Schedulers.io()),
                new ResponseHandler(this, 0));
        // Wraps the request in the progress transformer with the dlg_opening text, and delivers
        // the result on the main thread for consumer 0.
        final Single chain = request
                .compose(new ProgressDialogTransformer<>(activity, R.string.dlg_opening))
                .observeOn(AndroidSchedulers.mainThread());
        // No error consumer is supplied, so an error reaching this observer goes to RxJava's
        // global error handler.
        final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new OrderHelperConsumer(this, 0), Functions.ON_ERROR_MISSING);
        chain.subscribe(observer);
        disposables.add(observer);
    }

    public final void openIssueScreen(final GetIssuesResponse response, final Boolean notAllowBuying) {

        // Each call adds another listener for ServiceMessage events. It lives until dispose()
        // clears the composite, and every event reaches consumer 4 on the main thread.
        disposables.add(EventBus.instance.listen(ServiceMessage.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new OrderHelperConsumer(this, 4)));

        final Bundle extras = new Bundle();
        // True only when the order came from none of library, search or subscription and app mode
        // is off.
        final boolean showNew = !fromLibrary && !fromSearch && !fromSubscription && !appConfig.appMode.enabled;
        extras.putParcelable("get_issues_result", response);
        extras.putBoolean("is_long", isLong);

        extras.putParcelable("newspaper_info", newspaperInfo);
        extras.putBoolean("process_after_sign_in", processAfterSignIn);
        extras.putBoolean("show_single_issue_as_latest", showSingleIssueAsLatest);
        // The Boolean is unboxed here, so a null notAllowBuying would throw NullPointerException.
        extras.putBoolean("not_allow_buying_single_issue", notAllowBuying);
        extras.putBoolean("PaymentViewModelPremiumConfirmationKey", showNew);

        navigator.openPayment(
                PageController.from(activity),
                extras);
    }

    /**
     * Does nothing without an issue date. The request key is the newspaper id followed by the date
     * as eight digits, yyyyMMdd. A four-character cid gives a twelve-character id, the same shape
     * setIssue parses.
     */
    public final void sendIssueRequest() {
        if (state.issueDate == null) return;
        final String cid = state.newspaperId;
        final String issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(this.state.issueDate.date);
        final String id = cid + issueDate;
        final IssueClient client = clientProvider.get();
        final IssueKey key = new IssueKey(id, "");
        // The subscription is not added to disposables, so dispose() does not cancel this fetch.
        // Errors go to ErrorConsumer.INSTANCE.
        client.fetch(key).subscribe(new IssueCallback(key, 1), ErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * Tells the listener at most once: it is cleared after the call, so repeat calls do nothing.
     */
    public final void dismissDialog(boolean shouldOpenIssue) {
        if (null != dismissListener) {
            dismissListener.onDismiss2(shouldOpenIssue);
            dismissListener = null;
        }
    }

    public void processPurchase() {
        // A shared holder that starts with the generic cannot-process text. It is handed to both
        // PurchaseTask and CallbackDispatcher.
        final MutableHolder<String> message = new MutableHolder<>(activity.getString(R.string.error_cannot_process_purchase));

        final PurchaseCallback callback = new PurchaseCallback(this);

        // PurchaseTask runs on an io thread and ResponseHandler mode 2 maps its result on the main
        // thread. ActionDispatcher runs when the chain is subscribed, and CallbackDispatcher
        // receives the outcome.
        disposables.add(new SingleFromCallable<>(new PurchaseTask(this, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new ResponseHandler(this, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ActionDispatcher(this, callback))
                .subscribe((io.reactivex.functions.Consumer) new CallbackDispatcher(this, callback, message)));
    }

    /**
     * Runs request task 1 on an io thread. Consumer 1 sees a success on that same thread, because
     * doOnSuccess wraps the source before subscribeOn. Afterwards consumer 2 receives the success
     * and consumer 3 the error on the main thread, with the progress dialog applied.
     */
    public void confirmOrder() {
        final Single request = new SingleDoOnSuccess<>(new SingleFromCallable<>(new IssueRequestTask(this, 1)), new OrderHelperConsumer(this, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ProgressDialogTransformer<>(activity, R.string.dlg_opening));
        final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new OrderHelperConsumer(this, 2), new OrderHelperConsumer(this, 3));
        request.subscribe(observer);
        disposables.add(observer);
    }

    public final void showSignInDialog(final GetIssuesResponse response) {
        if (activity == null || activity.isFinishing()) return;

        // && binds tighter than ||, so this holds when app mode is off, or when payments are on,
        // access is limited and no product ids are configured. Such an order ends here. It jumps
        // to the payment screen only if adding accounts is allowed; otherwise it still falls
        // through to the dialog.
        if (!appConfig.appMode.enabled || appConfig.featureFlags.paymentsEnabled && isLimitedAccess() && appConfig.oemBuildParams.productIds.isEmpty()) {
            inProgress = false;
            if (appConfig.sdkModeOptions.allowAddAccount) {
                openIssueScreen(response, Boolean.FALSE);
                return;
            }
        }

        // Shared by the cancel listener and the button listeners of this one dialog.
        final MutableHolder<Boolean> stopHandler = new MutableHolder<>(Boolean.FALSE);

        String appName = activity.getString(R.string.smart_edition_name);

        // When the edition-name resource is empty, the current service's display name is used, if
        // there is a service.
        if (appName.isEmpty()) {
            if (state.service != null) {
                appName = state.service.getDisplayName();
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.account_status))
                .setMessage(Html.fromHtml(activity.getString(R.string.authorization_text, appName)))
                .setCancelable(true)
                .setOnCancelListener(new SignInCancelListener(this, stopHandler));

        // Three layouts: sign in (plus sign up unless disabled) when accounts may be added;
        // otherwise an install button with cancel unless that prompt is disabled; otherwise cancel
        // alone.
        if (appConfig.sdkModeOptions.allowAddAccount) {
            builder.setPositiveButton(R.string.sing_in, new SignInButtonListener(this, stopHandler, response, 0));

            if (!appConfig.featureFlags.signUpDisabled) {
                builder.setNegativeButton(R.string.sign_up, new SignInButtonListener(this, stopHandler, response, 1));
            }
        } else if (!appConfig.sdkModeOptions.installPromptDisabled) {
            builder.setPositiveButton(R.string.install_fullversion, new DialogButtonListener(this, 3));
            builder.setNegativeButton(R.string.btn_cancel, new CancelButtonListener(this, stopHandler, 3));
        } else {
            builder.setNegativeButton(R.string.btn_cancel, new CancelButtonListener(this, stopHandler, 4));
        }

        // Checked again because the activity may have begun finishing since the check at the top.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Refreshes the subscription store, then starts the PelriDor dialog for the current service
     * with the subscription-behaviour text from the response.
     */
    public final void openPelriDor(final String message) {
        Activity localActivity = activity;

        AppServices.getInstance().getSubscriptionStore().refresh();
        final PelriDorDialog pelriDor = new PelriDorDialog(localActivity, null, state.service);

        pelriDor.setRecoverUser(null);
        pelriDor.start(message);
    }

    public final boolean isLimitedAccess() {
        return appConfig.oemBuildParams.limitedAccess;
    }

    /**
     * Decides the next step from the response's "result" tag: "10", "3", "6"/"7", or anything
     * else. A branch that returns has handed control to a screen or dialog. A branch that falls
     * through with inProgress false ends at the error dialog at the bottom with message.
     */
    public void handleResponse(final GetIssuesResponse response, final ResponseException e) {
        // A null response is treated like a response without tags.
        final HashMap<String, String> resultTagDic = response == null ? null : response.tags;
        final Service service = state.service;
        String message = activity.getString(R.string.error_ordering_issue);
        MyLibraryItem libraryItem = null;

        // A failure with no tags shows the exception's own message. If e is also null, the last
        // else below logs instead.
        if (resultTagDic == null && e != null) {
            message = e.getMessage();
            inProgress = false;
        } else if (resultTagDic != null && resultTagDic.get("result") != null) {

            if (resultTagDic.get("result").equals("10")) {

                // A non-empty external-service-response is shown word for word, and its OK button
                // hands the response to ExternalResponseListener.
                if (!TextUtils.isEmpty(resultTagDic.get("external-service-response"))) {
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.account_status))
                            .setMessage(resultTagDic.get("external-service-response"))
                            .setPositiveButton(R.string.btn_ok, new ExternalResponseListener(this, response)).show();
                } else {

                    // The case of a signed-in, non-anonymous user who has not paid.
                    if (service != null && service.userState != null && !service.isAnonymous() && !service.userState.isPaid) {

                        if (appConfig.appMode.enabled) {
                            if (isLimitedAccess()) {
                                openIssueScreen(response, Boolean.FALSE);
                            } else {
                                // Without price-formatted, only the inactive-subscription notice
                                // can be shown; with it, the user is asked to confirm the purchase
                                // at that price.
                                final String priceFormatted = resultTagDic.get("price-formatted");

                                if (priceFormatted == null) {
                                    new AlertDialog.Builder(activity)
                                            .setTitle(activity.getString(R.string.account_status))
                                            .setMessage(activity.getString(R.string.dlg_inactive_subscription))
                                            .setPositiveButton(activity.getString(R.string.btn_ok), new DialogButtonListener(this, 0)).show();
                                } else {
                                    showConfirmDialog(activity.getString(R.string.dlg_confirm_issue_purchase, priceFormatted), response);
                                }
                            }
                        } else if (!TextUtils.isEmpty(resultTagDic.get("subscription-behaviour"))) {

                            // Open Smart Flow dialog
                            openPelriDor(resultTagDic.get("subscription-behaviour"));
                        } else {
                            // A linked account with an external id loads "library" first.
                            // ActionDispatcher handles success with the link, and consumer 5
                            // handles errors.
                            if (state.accountLink != null && !TextUtils.isEmpty(state.accountLink.externalId)) {

                                final ServiceStates.AccountLink accountLink = state.accountLink;
                                final Single request = libraryProvider.get().load("library")
                                        .subscribeOn(AndroidSchedulers.mainThread());
                                final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                                        new ActionDispatcher(this, accountLink),
                                        new OrderHelperConsumer(this, 5));
                                request.subscribe(observer);
                                disposables.add(observer);
                            } else {
                                // Gives the payment screen the user's email, or an empty string
                                // when no user state was chosen.
                                response.email = state.issueInfo != null ? state.issueInfo.email : "";
                                inProgress = false;
                                openIssueScreen(response, Boolean.FALSE);
                            }
                        }
                    } else {
                        // A paid or anonymous user, or no service: with no issues in the response
                        // the user must sign in; otherwise the payment screen opens.
                        if (response.issues.isEmpty()) {
                            showSignInDialog(response);
                        } else {
                            openIssueScreen(response, Boolean.FALSE);
                        }
                    }
                }

                // Result "10" always returns here, so it never reaches the error dialog below.
                return;
            } else if (resultTagDic.get("result").equals("3")) {
                if (isLimitedAccess()) {
                    openIssueScreen(response, Boolean.FALSE);
                    return;
                } else if (resultTagDic.get("price") != null) {
                    // With a price present, the order ends and the user goes to payment if
                    // accounts and payments are both allowed, or to sign-in otherwise. Without a
                    // price, the generic error is shown below.
                    inProgress = false;

                    if (appConfig.sdkModeOptions.allowAddAccount && appConfig.featureFlags.paymentsEnabled) {
                        openIssueScreen(response, Boolean.FALSE);
                    } else {
                        showSignInDialog(response);
                    }
                    return;
                } else {
                    inProgress = false;
                }
            } else if (resultTagDic.get("result").equals("7") || resultTagDic.get("result").equals("6")) {

                // Anonymous users are sent to sign in before request-access-result is read.
                if (state.service.isAnonymous()) {

                    showSignInDialog(response);
                    return;
                }

                String requestResult = resultTagDic.get("request-access-result");
                // Without request-access-result, limited access plus SubscriptionNotValid still
                // opens the payment screen. Any other case gets the generic error.
                if (requestResult == null) {
                    Logger.log(TAG, "Unable to get request-access-result for " + state.newspaperId + " " + state.issueDate);
                    inProgress = false;

                    final String description = resultTagDic.get("result-description");
                    if (isLimitedAccess() && "SubscriptionNotValid".equals(description)) {
                        openIssueScreen(response, Boolean.FALSE);
                        return;
                    }
                } else if (requestResult.equals("102")) {
                    message = activity.getString(R.string.error_request_access_result_102);
                    inProgress = false;

                } else {
                    if (requestResult.equals("202") && isLimitedAccess()) {
                        openIssueScreen(response, Boolean.FALSE);
                        return;
                    }

                    // "103" with a price asks to confirm an archived-issue purchase. When
                    // price-formatted is missing, the raw price is formatted to two decimals in
                    // the default locale, so "4.5" becomes "4.50", or "4,50" where a comma is the
                    // decimal mark. A non-numeric price makes parseFloat throw
                    // NumberFormatException.
                    if (requestResult.equals("103")) {

                        if (resultTagDic.get("price") != null) {

                            String priceFormatted = resultTagDic.get("price-formatted");
                            if (priceFormatted == null) {
                                priceFormatted = String.format(Locale.getDefault(), "%.2f", Float.parseFloat(resultTagDic.get("price")));
                            }

                            showConfirmDialog(activity.getString(R.string.dlg_confirm_archived_issue_purchase, priceFormatted), response);
                            return;
                        } else {
                            inProgress = false;
                        }
                    } else {
                        Logger.log(TAG, "Request-access-result " + requestResult + " when retrieving " + state.newspaperId + " " + state.issueDate);

                        inProgress = false;
                        // The server's full description is used first; the codes matched below
                        // replace it with a local text, and any other code keeps it or the generic
                        // text.
                        if (resultTagDic.containsKey("result-full-description")) {
                            message = resultTagDic.get("result-full-description");
                        }
                        if (requestResult.equals("401")) {
                            message = activity.getString(R.string.error_request_access_result_401);

                        } else if (requestResult.equals("203")) {
                            message = activity.getString(R.string.dlg_inactive_subscription);

                        } else if (requestResult.equals("410")) {
                            message = activity.getString(R.string.error_request_access_result_410);

                        } else if (requestResult.equals("411")) {
                            message = activity.getString(R.string.error_request_access_result_411);

                        } else if (requestResult.equals("420")) {
                            message = activity.getString(R.string.error_request_access_result_420);
                        } else if (requestResult.equals("450")) {
                            message = activity.getString(R.string.error_request_access_result_450);
                        } else if (requestResult.equals("451")) {
                            message = activity.getString(R.string.error_request_access_result_451);
                        }
                    }
                }
            } else {

                // For a single issue shown as latest under limited access, the payment screen
                // opens and buying is blocked exactly when result is "0".
                if (showSingleIssueAsLatest && service != null && !service.isAnonymous() && appConfig.appMode.enabled && isLimitedAccess()) {
                    openIssueScreen(response, resultTagDic.get("result").equals("0"));
                    return;
                }
                // Fire-and-forget request for the issue; it does not affect the rest of this
                // branch.
                sendIssueRequest();

                String alert = "";
                boolean hasAlert = false;
                boolean foundAlert = false;
                final ServiceRequest.Message.Group AlertGroup = ServiceRequest.Message.Group.Alert;
                final List<ServiceRequest.Message> msgList = ServiceRequest.messages;

                // The first scan only checks, under the list's lock, whether an alert is queued.
                synchronized (msgList) {
                    for (ServiceRequest.Message nativeMessage : msgList) {
                        if (nativeMessage.group.equals(AlertGroup)) {

                            hasAlert = true;
                            break;
                        }
                    }

                }

                if (hasAlert) {

                    final List<ServiceRequest.Message> msgList1 = ServiceRequest.messages;
                    final List<ServiceRequest.Message> tmList;

                    synchronized (msgList1) {
                        // The list is copied under the lock and the copy is walked, so
                        // removeMessage can change the shared list during the loop without
                        // invalidating this iteration.
                        tmList = new ArrayList<>(msgList1);
                    }
                    // Show and remove the first queued alert message
                    for (ServiceRequest.Message msg : tmList) {
                        if (ServiceRequest.Message.Group.Alert.equals(msg.group)) {
                            // The text is taken only while the activity is alive, but the message
                            // is still removed and foundAlert set. So a finishing activity gets
                            // neither the alert nor dismissDialog.
                            if (!activity.isFinishing()) {
                                alert = msg.text;
                            }

                            ServiceRequest.removeMessage(msg);
                            foundAlert = true;
                            break;
                        }
                    }
                }

                final IssueDateInfo issueDate = state.issueDate;
                if (issueDate != null) {
                    libraryItem = myLibrary.findItem(state.newspaperId, issueDate.date);
                }

                if (libraryItem != null) {

                    // For a limited publication, a line with the access expiry is appended,
                    // separated by a blank line when an alert text is already present.
                    if (libraryItem.isLimitedPublication() && !state.service.isUnlimited && AppServices.getInstance().getSettings().library.showLimitedPublications) {
                        final SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.US);
                        if (alert != null && !alert.isEmpty()) {
                            alert = alert + "\n\n";
                        }
                        alert = StringFormatter.appendFormatted(activity.getString(R.string.limited_publications_dialog_message), new Object[]{format.format(libraryItem.accessExpiry)}, new StringBuilder().append(alert));
                        foundAlert = true;
                    }
                }

                if (foundAlert && alert != null && !alert.isEmpty()) {
                    new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                            .setMessage(alert)
                            .setCancelable(true)
                            .setOnCancelListener(new AlertCancelListener(this))
                            .setPositiveButton(activity.getString(R.string.btn_ok), new DialogButtonListener(this, 1)).show();

                }

                // With nothing to show, the listener is told true. inProgress is never cleared on
                // this branch, so the error dialog below is skipped whenever it was set on entry.
                if (!foundAlert) {
                    dismissDialog(true);
                }
            }
        } else {
            // Reached when tags exist without a "result" entry, or when there are neither tags nor
            // an exception.
            Logger.log(TAG, "Unable to retrieve issue " + state.newspaperId + " " + state.issueDate);
            inProgress = false;
        }

        // Shown for every branch above that set inProgress to false and did not return.
        if (!inProgress && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.error_dialog_title))
                    .setMessage(message)
                    .setPositiveButton(activity.getString(R.string.btn_ok), new DialogButtonListener(this, 2))
                    .show();
        }
    }

    /**
     * Asks the user to confirm a paid purchase. Anonymous users, or no service at all, are sent to
     * sign-in instead. The dialog cannot be cancelled, so one of the two buttons must be pressed.
     */
    public void showConfirmDialog(final String message, final GetIssuesResponse response) {

        final Service service = state.service;

        if (service == null || service.isAnonymous()) {
            showSignInDialog(response);
            return;
        }

        // Makes both buttons act only once, even if a second click arrives before the dismiss
        // takes effect.
        final MutableHolder<Boolean> confirmed = new MutableHolder<>(Boolean.FALSE);

        if (!activity.isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.confirmation))
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (confirmed.value || activity.isFinishing()) return;
                            confirmed.value = Boolean.TRUE;
                            dialog.dismiss();
                            processPurchase();
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (confirmed.value || activity.isFinishing()) return;
                            confirmed.value = Boolean.TRUE;
                            dialog.dismiss();
                            // Declining ends the order and tells the listener false, once.
                            inProgress = false;

                            if (dismissListener != null) {
                                dismissListener.onDismiss2(false);
                                dismissListener = null;
                            }
                        }
                    });

            builder.show();
        }
    }

    /**
     * Performs the get-issues call synchronously on the calling thread and reports success,
     * whether the status is "pending", the service name, a challenge URL and an order id. With no
     * issue date it returns FALSE straight away, without any request.
     */
    public IssueRequestResult<Boolean> fetchIssueStatus(final MutableHolder<String> errorTag) {
        final OrderState state = this.state;
        final IssueDateInfo issueDate = state.issueDate;
        final String checkoutChallengeSupport = "<checkout-challenge-support>" + 1 + "</checkout-challenge-support>";
        if (issueDate == null) {
            return new IssueRequestResult<>(Boolean.FALSE, false, null, null, null, true);
        }

        final String cid = state.newspaperId;
        final Date date = issueDate.date;
        final boolean includeSupplements = state.includeSupplements;
        final Service service = state.service;
        final boolean skipMessageQueue = state.skipMessageQueue;

        // For example, with supplements on and the queue not skipped, the body is the CID, the
        // formatted issueDate, enable-purchase-confirmed 1, include-supplements 1 and finally
        // checkout-challenge-support 1.
        String postData = "<CID>" + cid + "</CID><issueDate>" + ServiceDates.issueDateFormat().format(date) + "</issueDate>" + "<enable-purchase-confirmed>" + 1 + "</enable-purchase-confirmed>" + (includeSupplements ? "<include-supplements>1</include-supplements>" : "");

        if (skipMessageQueue) {
            postData = postData + "<skip-message-queue>1</skip-message-queue>";
        }

        postData = postData + checkoutChallengeSupport;

        // Starts TRUE; the issue element listener is given this holder and errorTag, so it is the
        // only code here that can change either.
        final MutableHolder<Boolean> success = new MutableHolder<>(Boolean.TRUE);
        final ServiceRequest connectionRequest = new ServiceRequest("get-issues", false, false);

        connectionRequest.postData = postData;
        connectionRequest.root.getChild("issue").setStartElementListener(new IssueElementListener(success, errorTag));

        // Starts empty so the "pending" comparison below is false when no status element arrives.
        final MutableHolder<String> status = new MutableHolder<>("");
        connectionRequest.root.getChild("status").setEndTextElementListener(new ValueListener(status, 24));

        final MutableHolder<String> challengeUrl = new MutableHolder<>();
        connectionRequest.root.getChild("challengeUrl").setEndTextElementListener(new ValueListener(challengeUrl, 25));

        final MutableHolder<String> orderId = new MutableHolder<>();
        connectionRequest.root.getChild("orderId").setEndTextElementListener(new ValueListener(orderId, 26));
        // Exceptions and AssertionErrors from the request are printed and swallowed. The result is
        // built from whatever was parsed before the failure.
        try {
            connectionRequest.execute(service, null, 30000, 30000);
        } catch (AssertionError exception) {
            exception.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new IssueRequestResult<>(success.value, status.value.equals("pending"), service.name, challengeUrl.value, orderId.value, true);
    }

    /**
     * Reads an id shaped like the one sendIssueRequest builds: the first four characters are the
     * cid and the next eight are a yyyyMMdd date; anything after the twelfth character is ignored.
     * A shorter string throws StringIndexOutOfBoundsException, and an unparseable date throws
     * IllegalArgumentException. SimpleDateFormat is lenient by default, so a month of 13 rolls
     * into the next year. Returns this for chaining.
     */
    public OrderHelper setIssue(String issueInfo, Service service) {
        final String cid = issueInfo.substring(0, 4);
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(issueInfo.substring(4, 12));
        } catch (ParseException parseException) {
            throw new IllegalArgumentException("Invalid issue format");
        }

        this.state.newspaperId = cid;
        this.state.issueDate = new IssueDateInfo(date);
        this.state.service = service;

        return this;
    }

    public static class ServiceMessage {

        public Service service;
        public String newspaperId;

        public ServiceMessage(final Service service, final String newspaperId, boolean b) {
            this.newspaperId = newspaperId;
            this.service = service;
        }
    }

    /**
     * onDismiss2 is the name called here; by default it forwards to onDismiss, whose default does
     * nothing, so implementers may override either.
     */
    public interface DismissListener {
        default void onDismiss2(boolean openReading) {
            onDismiss(openReading);
        }

        /** The same news under the name the reader's purchase listeners take it by. */
        default void onDismiss(boolean openReading) {
        }
    }

    public interface PurchaseListener {
    }

    public interface OrderCallback {
        void onSuccess(GetIssuesResponse response);

        void onFailure(GetIssuesResponse response);
    }

    /**
     * Mutable parameters of one order, shared by the helper's methods and written by
     * selectServiceForIssue and setIssue. A null issueDate makes sendIssueRequest and
     * fetchIssueStatus return without sending anything.
     */
    public static class OrderState {
        public boolean includeSupplements;
        public IssueDateInfo issueDate;
        public String newspaperId;
        public Service service;
        public UserState issueInfo;
        public boolean skipMessageQueue;
        public boolean isPending;
        public ServiceStates.AccountLink accountLink;
        /**
         * The product whose authorization through a linked account is awaited; null when none is.
         */
        public String pendingAuthorization;
    }
}
