package app.premium;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.net.XmlRequest;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import app.account.IssueAttributesListener;
import app.analytics.TrackerDispatcher;
import app.billing.SubscriptionService;
import app.config2.AppSettings;
import billing.BillingService;
import issues.IssueProvider;
import search.SearchHostFragment;
import subscriptions.SubscriptionManager;
import app.config2.AppConfig;
import app.core.ResourceReader;
import app.core.SingleLiveEvent;
import app.handlers.Logger;
import dates.DateFormats;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import payment.PaymentAction;
import payment.SubscriptionRepository;
import subscription.IssueAccessService;

/**
 * The state of a purchase: what is bought (an issue of the get-issues answer, a bundle with one
 * of its titles, a store product), the store's products on offer, and the purchase itself.
 * Store (Google Play) purchases go through ProductRepository; the issue of a store purchase is
 * granted only after the service confirmed the purchase token (get-issues with the sku and
 * token). Card purchases through the service go to the payment confirmation screen (openPayment).
 */
public class PaymentViewModel extends ViewModel {
    private static final String TAG = "Payment";

    public final SubscriptionRepository repository;
    public final AppConfig appConfig;
    public final ResourceReader resources;
    public final ProductRepository productRepository;
    public IssueAccessService issueAccessService;

    /**
     * Every stream the view model starts is added here, and onCleared clears them.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<Boolean> progress = new MutableLiveData<>();
    /** A service whose subscription payment failed, for the screen to ask for new payment details. */
    public final MutableLiveData<com.evsanor.pressreader.android.core.Service> pendingService = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<List<IapProduct>> productsState = new MutableLiveData<>();
    public final MutableLiveData<PaymentAction> actions = new MutableLiveData<>();
    public final SingleLiveEvent<PaymentEvent> events = new SingleLiveEvent<>();

    public GetIssuesResponse issueResult;
    public com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle;
    public NewspaperBundleInfo info;
    /**
     * Where the purchase started, for the analytics: 6 a bundle, 7 a title of a bundle.
     */
    public int paymentSource;
    public boolean isAuthorizeAccount;
    public boolean openIssueOnSuccess = true;
    public boolean isInitialized;
    public boolean isTrial;
    /**
     * A plain catalog order (OrderHelper's extras under PREMIUM_CONFIRMATION_KEY): its purchase
     * ends on the premium confirmation (PremiumConfirmationFragment), whose buttons open the issue.
     */
    public boolean showPremiumConfirmation;
    /**
     * getBoolean gives false when the key is absent, so only orders that set it end on the premium
     * confirmation.
     */
    public static final String PREMIUM_CONFIRMATION_KEY = "PaymentViewModelPremiumConfirmationKey";
    public SubscriptionInfo subscriptionInfo = new SubscriptionInfo(null, null, null);
    public ContentPresenter contentPresenter = new EventPresenter();

    /** The store's side of purchases and restores; null where the view model was built without it. */
    public BillingService billingService;
    public SubscriptionService subscriptionService;
    public SubscriptionManager subscriptionManager;
    public SearchHostFragment statusSource;
    public IssueProvider issueProvider;
    public AppSettings appSettings;
    /** The purchase's analytics (restores, products shown). */
    public TrackerDispatcher tracker;
    /** What the screen shows while a restore or a purchase runs (EmptyState while none did). */
    public final MutableLiveData<Object> state = new MutableLiveData<>();

    public PaymentViewModel(SubscriptionRepository repository, AppConfig appConfig, ResourceReader resources, ProductRepository productRepository) {
        this.repository = repository;
        this.appConfig = appConfig;
        this.resources = resources;
        this.productRepository = productRepository;
        this.issueAccessService = new IssueAccessService();
    }

    /**
     * The view model of the payment screens' component (see PremiumPresenterFactory): prices,
     * subscriptions, the account's card and status, the store (through billingService), the
     * issue's answer and the app's settings.
     */
    public PaymentViewModel(SubscriptionService subscriptionService, SubscriptionManager subscriptionManager,
                            SubscriptionRepository repository, BillingService billingService, SearchHostFragment statusSource,
                            AppConfig appConfig, IssueProvider issueProvider, ResourceReader resources, AppSettings appSettings) {
        // billingService must be non-null here, because its products become the productRepository.
        this(repository, appConfig, resources, billingService.products);
        this.subscriptionService = subscriptionService;
        this.subscriptionManager = subscriptionManager;
        this.billingService = billingService;
        this.statusSource = statusSource;
        this.issueProvider = issueProvider;
        this.appSettings = appSettings;
        // The tracker comes from the app's services, not from a parameter.
        this.tracker = app.di.AppServices.getInstance().trackerDispatcher;
    }

    /** The title of the purchase: the catalog's item of the issue's cid, else null. */
    public com.evsanor.pressreader.android.core.catalog.CatalogItem getCatalogItem() {
        // With no issue or an empty cid, null is returned without a lookup.
        if (issueResult == null || TextUtils.isEmpty(issueResult.cid())) {
            return null;
        }
        return app.di.AppServices.getInstance().getDataRepository().findCatalogItem(issueResult.cid());
    }

    /**
     * Takes the purchase from the screen's arguments (the get-issues answer under
     * "get_issues_result") and, when asked, loads the store's products for it.
     */
    public void initialize(Bundle args, boolean authorizeAccount, boolean openIssueOnSuccess, boolean loadProducts, boolean trial) {
        this.isAuthorizeAccount = authorizeAccount;
        this.openIssueOnSuccess = openIssueOnSuccess;
        this.isTrial = trial;
        if (args != null) {
            // When the answer is missing, the previous issueResult is kept.
            GetIssuesResponse response = args.getParcelable("get_issues_result");
            if (response != null) {
                issueResult = response;
            }
            showPremiumConfirmation = args.getBoolean(PREMIUM_CONFIRMATION_KEY);
        }
        // isInitialized is set before products load, whether or not they are asked for.
        isInitialized = true;
        if (loadProducts) {
            loadProducts();
        }
    }

    public GetIssuesResponse getIssuesResponse() {
        return issueResult;
    }

    public SubscriptionInfo getSubscriptionInfo() {
        return subscriptionInfo;
    }

    /**
     * Buying the single issue of the get-issues answer (not a bundle).
     */
    public boolean isIssuePurchase() {
        // A chosen bundle makes this false even when an issue answer is present.
        return issueResult != null && bundle == null && !TextUtils.isEmpty(issueResult.cid());
    }

    /**
     * The store products that the get-issues answer offers for the issue.
     */
    public void loadProducts() {
        List<String> skus = new ArrayList<>();
        if (issueResult != null && issueResult.productIds != null) {
            for (Object id : issueResult.productIds) {
                // Ids can be of any type and are turned into skus with String.valueOf. With no
                // answer, an empty sku list is fetched.
                skus.add(String.valueOf(id));
            }
        }
        // loadingState stays true until either outcome. A failure gives an empty product list, so
        // the screen does not wait forever.
        loadingState.setValue(Boolean.TRUE);
        disposables.add(productRepository.fetchProducts(skus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IapProduct>>() {
                    @Override
                    public void accept(List<IapProduct> products) {
                        loadingState.setValue(Boolean.FALSE);
                        productsState.setValue(products);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        loadingState.setValue(Boolean.FALSE);
                        productsState.setValue(Collections.<IapProduct>emptyList());
                    }
                }));
    }

    /**
     * The premium subscriptions of the store (the OEM product ids) with their current prices; no
     * store gives an empty list.
     */
    public Single<List<Subscription>> loadPrices(Service service, boolean refresh) {
        // A null appConfig gives an empty sku list.
        List<String> skus = appConfig == null ? Collections.<String>emptyList() : appConfig.oemBuildParams.productIds;
        return productRepository.fetchProducts(skus).map(new Function<List<IapProduct>, List<Subscription>>() {
            @Override
            public List<Subscription> apply(List<IapProduct> products) {
                List<Subscription> subscriptions = new ArrayList<>();
                for (IapProduct product : products) {
                    subscriptions.add(new Subscription(product.sku, product.title, product.price));
                }
                return subscriptions;
            }
        });
    }

    public void purchase(Activity activity, IapProduct product, boolean openIssue) {
        purchaseProduct(activity, product, openIssue);
    }

    /**
     * Buys the store product. The store's answer comes back through ProductRepository; a
     * purchased product is confirmed with the service before anything is granted. A store that
     * cannot sell ends in an error.
     */
    public void purchaseProduct(final Activity activity, final IapProduct product, final boolean openIssue) {
        // Progress stays on until the store answers, the user cancels or the flow fails.
        progress.setValue(Boolean.TRUE);
        // The listener subscribes before the store flow starts, so this purchase's update cannot
        // arrive before it. take(1) means only the first matching update is handled.
        disposables.add(productRepository.purchases
                .filter(new Predicate<ProductRepository.PurchaseUpdate>() {
                    @Override
                    public boolean test(ProductRepository.PurchaseUpdate update) {
                        // Every error update passes, but only OK updates that hold this sku;
                        // updates for other products are skipped.
                        return !update.isOk() || containsSku(update.purchases, product.sku);
                    }
                })
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductRepository.PurchaseUpdate>() {
                    @Override
                    public void accept(ProductRepository.PurchaseUpdate update) {
                        onPurchaseUpdate(update, product, openIssue);
                    }
                }));
        disposables.add(productRepository.connect()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BillingClient>() {
                    @Override
                    public void accept(BillingClient client) {
                        // Any launch code other than OK ends in the generic error.
                        int code = productRepository.launchPurchase(activity, product);
                        if (code != BillingClient.BillingResponseCode.OK) {
                            fail(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        fail(null);
                    }
                }));
    }

    /**
     * A purchase matches when any of its products is the sku.
     */
    static boolean containsSku(List<Purchase> purchases, String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    void onPurchaseUpdate(ProductRepository.PurchaseUpdate update, IapProduct product, boolean openIssue) {
        if (!update.isOk()) {
            // A cancel stops progress without showing an error.
            if (update.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                progress.setValue(Boolean.FALSE);
                return;
            }
            fail(update.message);
            return;
        }
        // Only the first purchase holding the sku is used.
        for (Purchase purchase : update.purchases) {
            if (purchase.getProducts().contains(product.sku)) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    // Pending payment: nothing is granted until the store completes it.
                    progress.setValue(Boolean.FALSE);
                    return;
                }
                // subscriptionInfo holds the token before confirmation, even if the service later
                // refuses.
                subscriptionInfo = new SubscriptionInfo(product.title, product.sku, purchase.getPurchaseToken());
                confirmPurchase(purchase, product, openIssue);
                return;
            }
        }
        // An OK update without this sku ends in the generic error.
        fail(null);
    }

    /**
     * Sends the store's purchase token to the service with get-issues for the bought issue; the
     * purchase completes only when the service grants the issue. A purchase without an issue (a
     * bundle or subscription) completes without opening anything.
     */
    void confirmPurchase(final Purchase purchase, final IapProduct product, final boolean openIssue) {
        final GetIssuesResponse response = issueResult;
        // Without a cid or an issue date there is nothing to confirm, so the flow completes and
        // opens nothing.
        if (response == null || TextUtils.isEmpty(response.cid()) || response.issueDate() == null) {
            complete(null, null, false);
            return;
        }
        final Service service = response.service;
        disposables.add(Single.fromCallable(new Callable<HashMap<String, String>>() {
            @Override
            public HashMap<String, String> call() throws Exception {
                HashMap<String, String> attributes = new HashMap<>();
                // The request runs on the io scheduler (see subscribeOn below).
                XmlRequest request = new XmlRequest("get-issues", false, false);
                StringBuilder body = new StringBuilder();
                // sku, token and user id are passed through htmlEncode, so characters such as < or
                // & cannot break the XML body.
                body.append("<CID>").append(response.cid()).append("</CID>")
                        .append("<issueDate>").append(DateFormats.getIssueDateFormat().format(response.issueDate())).append("</issueDate>")
                        .append("<google-store>1</google-store>")
                        .append("<sku>").append(android.text.TextUtils.htmlEncode(product.sku)).append("</sku>")
                        .append("<token>").append(android.text.TextUtils.htmlEncode(purchase.getPurchaseToken())).append("</token>");
                // <userid> is sent only when the store gives a non-empty account id.
                if (purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                    body.append("<userid>").append(android.text.TextUtils.htmlEncode(purchase.getAccountIdentifiers().getObfuscatedAccountId())).append("</userid>");
                }
                request.body = body.toString();
                // The issue element's attributes are gathered into the map; result and
                // result-description are read below.
                request.root.getChild("issue").setStartElementListener(new IssueAttributesListener(attributes));
                // The call waits up to 30000 ms, set in two places.
                request.send(service, null, 30000, 30000);
                return attributes;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap<String, String>>() {
            @Override
            public void accept(HashMap<String, String> attributes) {
                // Only "0" grants the issue. Any other or missing result fails with the
                // description, or with the generic text when there is none.
                if ("0".equals(attributes.get("result"))) {
                    // The answer takes the service's attributes before the flow completes.
                    response.setProperties(attributes);
                    complete(response, null, openIssue);
                } else {
                    fail(attributes.get("result-description"));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                Logger.logError(TAG, error);
                fail(error.getMessage());
            }
        }));
    }

    /**
     * Card payment through the service: opens the payment confirmation for the chosen bundle (and
     * title) or the issue of the get-issues answer.
     */
    public void openPayment() {
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putParcelable("selected_bundle", bundle);
        }
        if (info != null) {
            extras.putParcelable("selected_newspaper_bundle", info);
        }
        if (issueResult != null) {
            extras.putParcelable("get_issues_response", issueResult);
            // The same answer is stored under both keys, for readers of either name.
            extras.putParcelable("get_issues_result", issueResult);
        }
        // paymentSource is 0 when nothing set it.
        extras.putInt("payment_source", paymentSource);
        events.setValue(new PaymentEvent.Navigate(PaymentEvent.Destination.PaymentConfirmation, extras, 2003));
    }

    /**
     * The purchase is over: an error is shown, else the screen finishes with RESULT_OK and, when
     * asked, the bought issue opens.
     */
    public void complete(GetIssuesResponse response, Throwable error, boolean openIssue) {
        progress.setValue(Boolean.FALSE);
        if (error != null) {
            fail(error.getMessage());
            return;
        }
        // The issue opens only when both ask, e.g. openIssue true and openIssueOnSuccess false
        // give false.
        events.setValue(new PaymentEvent.Completed(openIssue && openIssueOnSuccess));
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED.
        actions.setValue(new PaymentAction.Finish(-1));
    }

    public void close(boolean success) {
        progress.setValue(Boolean.FALSE);
        actions.setValue(new PaymentAction.Finish(success ? -1 : 0));
    }

    void fail(String message) {
        progress.setValue(Boolean.FALSE);
        // A null or empty message gets the generic text. Without resources the message stays as it
        // was given.
        String text = TextUtils.isEmpty(message) && resources != null
                ? resources.getString(R.string.error_cannot_process_purchase) : message;
        events.setValue(new PaymentEvent.Error(text));
    }

    /**
     * A purchase that the store or service reported done: the flow completes.
     */
    public static void handlePurchase(PaymentViewModel viewModel, boolean openIssue) {
        // postValue can be called from any thread and delivers later on the main thread. Of values
        // posted before delivery, only the last arrives.
        viewModel.progress.postValue(Boolean.FALSE);
        viewModel.events.postValue(new PaymentEvent.Completed(openIssue && viewModel.openIssueOnSuccess));
    }

    @Override
    protected void onCleared() {
        // Clearing disposes every stream, so a confirmation still running delivers no result.
        disposables.clear();
    }

    /**
     * The purchased subscription or product: its title, product code and purchase token.
     */
    public static final class SubscriptionInfo {
        public final String title;
        public final String code;
        public final String token;

        public SubscriptionInfo(String title, String code, String token) {
            this.title = title;
            this.code = code;
            this.token = token;
        }

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * Shows the outcome of a premium purchase.
     */
    public interface ContentPresenter {
        void showFreeDialog();

        void showSuccessDialog();

        void showErrorDialog();
    }

    /**
     * Reports the outcome as payment events, for screens that observe events.
     */
    final class EventPresenter implements ContentPresenter {
        @Override
        public void showFreeDialog() {
            // A free item completes without opening the issue.
            events.postValue(new PaymentEvent.Completed(false));
        }

        @Override
        public void showSuccessDialog() {
            events.postValue(new PaymentEvent.Completed(openIssueOnSuccess));
        }

        @Override
        public void showErrorDialog() {
            // Without resources the error event carries a null message.
            events.postValue(new PaymentEvent.Error(resources == null ? null : resources.getString(R.string.error_cannot_process_purchase)));
        }
    }
}
