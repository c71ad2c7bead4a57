/*
 * Shows the account details screen for one service, whose id is passed in the arguments, and keeps
 * its rows in step with data that loads in the background. onCreateView finds the service in the
 * subscription store, sets which blocks show based on feature flags, build settings and network
 * state, and wires taps to listeners that carry small integer codes. It then calls
 * refreshAccountViews to draw with what is already known, and loadAccountData to start RxJava
 * requests. Those requests run on the io scheduler, return on the main thread, and hand results to
 * ActionCallback instances by code. The fields subscription, products, socialAccounts and
 * socialAccountMap are shared state: while any is null, the row builders show progress views
 * instead. onDestroyView clears every tracked request.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;

import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ProfileRequest;
import com.evsanor.pressreader.android.registration.RegistrationRequests;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.util.ServiceAccess;
import app.dispatch2.ActionDispatcher;
import app.di.AppServices;
import io.reactivex.internal.operators.single.SingleFromCallable;
import app.payment2.BaseFragment2;
import app.dispatch.CallbackDispatcher;
import catalog.ProductLoaders;
import kotlin.jvm.internal.Intrinsics;
import click.ItemClickListener;
import androidx.core.content.ContextCompat;
import app.core.NetworkUtils;
import app.core.UserState;
import app.config2.AppConfig;
import app.consent.EmailConsentDialog;
import di.AccountsComponent;
import di.DaggerAccountsComponent;
import io.reactivex.disposables.CompositeDisposable;
import app.theme.ViewStateUtils;
import io.reactivex.schedulers.Schedulers;
import app.handlers.Combiners;
import functions.Consumers;
import listener.SocialAccountClickListener;
import manager.AccountManager;
import app.config.ResponseMapper;
import app.navigation.NavigationBar;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import parsers.SubscriptionParsers;
import payment.PaymentReadyListener;
import products.ProductEntry;
import profile.AccountView;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import social.SocialAccount;
import social.SocialNetwork;
import social.SocialSearchService;
import state.PendingState;
import payment.SubscriptionRepository;
import tasks.ServiceTask;
import app.trial.TrialPresenter;
import app.login.ServiceRows;
import navigation.NavigationController;
import avatar.AvatarUploadPresenter;

public class AccountDetailsController extends BaseFragment2
        implements PaymentReadyListener, AccountView, EmailConsentDialog.OnContinueListener {

    /**
     * Bundle key for the service id: newInstance writes it and onCreateView reads it back to look
     * the service up in the subscription store.
     */
    private static final String KEY_SERVICE_ID = "service_id";
    /**
     * Bundle key for the toolbar-hidden flag. Keeping it in the args lets onCreateView's call to
     * updateToolbarVisibility apply it again whenever the view is rebuilt.
     */
    private static final String KEY_HIDE_TOOLBAR = "hideToolbar";

    public Toolbar toolbar;
    public View rootView;
    public Service service;
    /**
     * Null until it is assigned elsewhere. addSubscriptionRows treats null as not yet loaded (a
     * spinner) or as the non-editable case, and onDestroyView resets it to null.
     */
    public UserState subscription;
    /**
     * Null or empty hides the products block in addSubscriptionRows; otherwise there is one row
     * per entry.
     */
    public List<ProductEntry> products;
    public ImageView avatarView;
    /**
     * Both this and socialAccountMap must be non-null before populateSocialAccounts draws rows;
     * the map is looked up by each network's id.
     */
    public Collection<SocialNetwork> socialAccounts;
    public Map<String, SocialAccount> socialAccountMap;
    public AvatarUploadPresenter serviceLinker;
    public AccountManager accountManager;
    /**
     * Handed to RegistrationRequests.create when the registration screen is opened from
     * onActivityResult.
     */
    public SparseArray<PendingState> pendingStates;
    /**
     * At most one is held at a time: onActivityResult disposes the old one before replacing it,
     * and onDestroyView disposes it too.
     */
    public TrialPresenter registrationDialog;
    public SubscriptionRepository accountPresenter;
    /**
     * Every request started by loadAccountData and loadAccountInfo is added here. onDestroyView
     * calls clear(), not dispose(), which cancels the requests but leaves the container usable for
     * the next view.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This flag and newsDigestEnabled record the consent values from the last bindUserInfo call.
     */
    public boolean offersEnabled = false;
    public boolean newsDigestEnabled = false;

    /**
     * Only the id is stored, not the Service. If the store no longer holds that id, onCreateView
     * returns an empty view.
     */
    public static AccountDetailsController newInstance(Service service) {
        Bundle args = new Bundle();

        args.putLong(KEY_SERVICE_ID, service.id);

        return new AccountDetailsController(args);
    }

    /**
     * Takes the args bundle as is; newInstance fills it with the service id.
     */
    public AccountDetailsController(Bundle args) {
        super(args);
    }

    @Override
    public void showLoadingInfo() {
        // The progress view is appended to info_container. Both bindUserInfo and the non-editable
        // branch of loadAccountData later remove every child after the first, which drops it.
        LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress,
                (ViewGroup) rootView.findViewById(R.id.info_container), true);
    }

    /**
     * Inflates with attachToRoot false so the texts can be set before the row is added. The row is
     * returned so callers can add padding or a click listener.
     */
    public final View addAccountLine(ViewGroup parent, String name, String value) {
        View accountLine = LayoutInflater.from(getActivity())
                .inflate(R.layout.account_line, parent, false);

        ((TextView) accountLine.findViewById(R.id.label)).setText(name);

        View descriptionText = accountLine.findViewById(R.id.description_text);
        ((TextView) descriptionText).setText(value);
        // A null or empty value hides the description. For example, a social network with no
        // linked account shows its title alone.
        descriptionText.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);

        parent.addView(accountLine);

        return accountLine;
    }

    /**
     * Builds a name/value row showing the service name. bindUserInfo uses it when subscriptions
     * are shown, and loadAccountData uses it when the profile can't be edited.
     */
    public final SettingsPropertyView addServiceNameRow(ViewGroup parent) {
        SettingsPropertyView actionView = new SettingsPropertyView(parent.getContext());
        actionView.getName().setText(getString(R.string.account_service_name));
        actionView.getValue().setText(service.getName());
        parent.addView(actionView);
        return actionView;
    }

    /**
     * Clears the container first so repeated calls don't stack rows. If either social field is
     * still null, a spinner is shown; an empty network list hides the whole section; otherwise
     * there is one row per network.
     */
    public final void populateSocialAccounts(View view) {
        ViewGroup container = view.findViewById(R.id.social_accounts_container);
        container.removeAllViews();
        if (socialAccounts != null && socialAccountMap != null) {
            if (socialAccounts.isEmpty()) {
                setSocialAccountsVisible(false);
            } else {
                for (SocialNetwork socialNetwork : socialAccounts) {
                    // account stays null for a network the user hasn't linked. The row then shows
                    // only the title, and the listener receives null.
                    SocialAccount account = null;

                    if (socialAccountMap != null) {
                        account = socialAccountMap.get(socialNetwork.getId());
                    }

                    View accountLine = addAccountLine(container, socialNetwork.getTitle(),
                            account != null ? account.displayName : null);

                    // Only the horizontal padding is replaced; top and bottom keep the values from
                    // the row layout.
                    int hPadding = container.getContext().getResources().getDimensionPixelOffset(
                            R.dimen.settings_block_horizontal_padding);
                    accountLine.setPadding(hPadding, accountLine.getPaddingTop(),
                            hPadding, accountLine.getPaddingBottom());

                    OvalButton icon = (OvalButton) accountLine.findViewById(R.id.icon);
                    icon.setVisibility(View.VISIBLE);
                    // The icon is disabled and only shows the network's look; the listener set on
                    // the whole row below handles taps.
                    icon.setEnabled(false);
                    icon.setImageResource(socialNetwork.getIconRes());
                    icon.setColor(getResources().getColor(socialNetwork.getColorRes()));
                    icon.setBorderColor(getResources().getColor(socialNetwork.getBorderColorRes()));

                    accountLine.setOnClickListener(new SocialAccountClickListener(this, account, socialNetwork));
                }
            }
        } else {
            LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress,
                    container, true);
        }
    }

    /**
     * Reads network state on every call, so the answer can change between calls. It returns true
     * only for a non-null, registered, editable service while connected; offline gives false.
     */
    public final boolean canEditProfile() {
        boolean isNetworkAvailable = NetworkUtils.isNetworkConnected();
        return service != null && !service.isUnregistered()
                && isNetworkAvailable && service.isEditable;
    }

    /**
     * Reads the direct-payment flag from the global settings on each call.
     */
    public final boolean isPaymentEnabled() {
        return AppServices.getInstance().getSettings().featureFlags.enableDirectPayment;
    }

    /**
     * Dereferences service, so callers need a non-null service. It is true only when social
     * sign-in is on and the service has external systems but is not offline-capable.
     */
    public final boolean isExternalSystemsEnabled() {
        return AppServices.getInstance().getSettings().featureFlags.socialSigninEnabled
                && service.hasExternalSystems && !service.isOfflineCapable;
    }

    /**
     * Prefers displayName and falls back to getName() when that is empty. An unregistered service
     * always gets the fixed "unregistered" string. The title is null when there is no service.
     */
    @Override
    public String getTitle() {
        String title = null;

        if (service != null) {
            title = TextUtils.isEmpty(service.displayName) ? service.getName() : service.displayName;

            if (service.isUnregistered()) {
                title = getString(R.string.unregistered);
            }
        }

        return title;
    }

    /**
     * Returns early while finishing, before the view exists, or without a service. Otherwise it
     * loads the logo, rebuilds the subscription rows when shown, and either fills or hides the
     * social section.
     */
    public final synchronized void refreshAccountViews() {
        if (isFinishing() || rootView == null || service == null) {
            return;
        }

        loadServiceLogo(service);

        if (shouldShowSubscription()) {
            addSubscriptionRows();
        }

        // Social rows need every condition of isExternalSystemsEnabled plus a registered service;
        // in any other case the section is hidden.
        if (isExternalSystemsEnabled() && service.hasExternalSystems
                && !service.isUnregistered() && !service.isOfflineCapable) {
            populateSocialAccounts(rootView);
        } else {
            setSocialAccountsVisible(false);
        }
    }

    /**
     * Always false in legacy mode. Otherwise it is true if either direct payment or Play in-app
     * purchase is enabled.
     */
    public final boolean shouldShowSubscription() {
        AppConfig settings = AppServices.getInstance().getSettings();
        return !settings.appMode.isLegacyMode &&
                (isPaymentEnabled() || settings.featureFlags.googlePlayIapEnabled);
    }

    /**
     * Starts up to three request groups when connected: account and profile data (or the profile
     * alone), and social networks. Offline, it hides those sections instead. In both cases it then
     * decides between the account manager and a bare service-name info row.
     */
    public final void loadAccountData() {
        if (NetworkUtils.isNetworkConnected()) {
            if (shouldShowSubscription()) {
                // zip emits only after both the product list and the subscription arrive, merged
                // by Combiners.MERGE_ACCOUNT. A failure in either one fails the whole zip and goes
                // to Consumers.LOG_ERROR.
                Single accountRequest = Single
                        .zip(ProductLoaders.loadProducts(service),
                                accountPresenter.subscriptionFor(service, true, true),
                                Combiners.MERGE_ACCOUNT)
                        .observeOn(AndroidSchedulers.mainThread());
                // ConsumerSingleObserver is itself a Disposable, so adding it to disposables lets
                // onDestroyView cancel the request. Results go to callback code 0.
                ConsumerSingleObserver accountObserver = new ConsumerSingleObserver<>(new ActionCallback(this, 0),
                        Consumers.LOG_ERROR);
                accountRequest.subscribe(accountObserver);
                disposables.add(accountObserver);

                // ServiceTask mode 2 runs through fromCallable on the io scheduler, and its result
                // goes to callback code 1. The profile-only branch below uses the same task and
                // code, so both paths end in one handler.
                Single serviceRequest = new SingleFromCallable<>(new ServiceTask(service, 2))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                ConsumerSingleObserver serviceObserver = new ConsumerSingleObserver<>(new ActionCallback(this, 1),
                        Combiners.ON_ERROR);
                serviceRequest.subscribe(serviceObserver);
                disposables.add(serviceObserver);
            } else if (canEditProfile()) {
                // Without the subscription rows the profile is still read, for the info rows.
                ConsumerSingleObserver profileObserver = new ConsumerSingleObserver<>(new ActionCallback(this, 1),
                        Consumers.LOG_ERROR);
                new SingleFromCallable<>(new ServiceTask(service, 2))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(profileObserver);
                disposables.add(profileObserver);
            }

            if (isExternalSystemsEnabled()) {
                SocialSearchService socialSearchService = AppServices.getInstance().getSocialSearchService();
                // Pairs the list of networks (the legacy or the current loader, chosen by app
                // mode) with the account's linked external systems, combined by
                // Consumers.SET_EXTERNAL_SYSTEMS. onErrorReturn stops a failed profile request
                // from failing the zip, so code 3 only sees failures from the network list;
                // success goes to code 2.
                Single externalSystemsRequest = Single
                        .zip(AppServices.getInstance().getSettings().appMode.isLegacyMode
                                        ? socialSearchService.loadLegacyNetworks()
                                        : socialSearchService.loadNetworks(),
                                new ProfileRequest(ServiceAccess.getService(), "profile/ExternalSystems")
                                        .build()
                                        .parseWith(SubscriptionParsers.PARSE_EXTERNAL_SYSTEMS)
                                        .onErrorReturn(ResponseMapper.EMPTY_MAP_ON_ERROR),
                                Consumers.SET_EXTERNAL_SYSTEMS)
                        .observeOn(AndroidSchedulers.mainThread());
                ConsumerSingleObserver externalSystemsObserver = new ConsumerSingleObserver<>(new ActionCallback(this, 2),
                        new ActionCallback(this, 3));
                externalSystemsRequest.subscribe(externalSystemsObserver);
                disposables.add(externalSystemsObserver);
            }
        } else {
            // With no connection, the social and subscription sections are hidden and the payment
            // container is disabled, since no data can be loaded for them.
            setSocialAccountsVisible(false);
            rootView.findViewById(R.id.subcription_container_holder).setVisibility(View.GONE);
            rootView.findViewById(R.id.payment_container).setEnabled(false);
        }

        // Editable profiles hide the account manager here; onActivityResult shows it again for
        // request 20002.
        if (canEditProfile()) {
            accountManager.setVisible(false);
        } else {
            ViewGroup infoContainer = rootView.findViewById(R.id.info_container);

            // Keeps child 0, the first child from the layout, and removes everything after it,
            // including a progress view from showLoadingInfo or rows from bindUserInfo.
            while (infoContainer.getChildCount() > 1) {
                infoContainer.removeViewAt(1);
            }

            SettingsPropertyView actionView = addServiceNameRow(infoContainer);
            actionView.getDivider().setVisibility(View.GONE);
        }
    }

    /**
     * The header and the container always change visibility together.
     */
    public final void setSocialAccountsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.social_accounts_header).setVisibility(visibility);
        rootView.findViewById(R.id.social_accounts_container).setVisibility(visibility);
    }

    /**
     * Runs ServiceTask mode 1 on the io scheduler. Success goes to an ActionDispatcher that
     * carries avatarPath, and errors go to callback code 6. The subscription is tracked in
     * disposables.
     */
    public final void loadAccountInfo(String avatarPath) {
        disposables.add(
                new SingleFromCallable<>(new ServiceTask(service, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ActionDispatcher(this, avatarPath),
                                new ActionCallback(this, 6))
        );
    }

    /**
     * Keeps the first child of the container and rebuilds the rest. There are three cases: a
     * loaded subscription, no subscription on a non-editable service, or a spinner while loading.
     */
    public final void addSubscriptionRows() {

        ViewGroup subscriptionContainer = rootView.findViewById(R.id.subcription_container);

        while (subscriptionContainer.getChildCount() > 1) {
            subscriptionContainer.removeViewAt(1);
        }

        if (subscription != null) {
            // The payment holder shows only when firstName is null and direct payment is on.
            // Tapping the subscription container sends listener code 8.
            if (service.isPaymentAvailable()) {
                // Bind onclick event
                rootView.findViewById(R.id.payment_container_holder).setVisibility(
                        subscription.firstName == null && isPaymentEnabled()
                                ? View.VISIBLE : View.GONE);

                subscriptionContainer.setOnClickListener(new ActionClickListener(this, 8));
            }

            addAccountLine(subscriptionContainer, subscription.countryCode,
                    getString(R.string.name));

            // The expiry row appears only when a date is set and the subscription is not verified.
            if (subscription.expiryDate != null && !subscription.isVerified) {
                addAccountLine(subscriptionContainer,
                        new SimpleDateFormat(getString(R.string.date_format_2),
                                Locale.getDefault()).format(subscription.expiryDate),
                        getString(R.string.expiration_date));
            }

            AppConfig config = AppServices.getInstance().getSettings();

            // For example, with minCreditsToShow at 5, a paid subscription with trialCount 3 adds
            // a row reading "3". With trialCount 5 no row is added, and an unpaid subscription
            // never gets one.
            if (subscription.isPaid && subscription.trialCount < config.catalogSettings.minCreditsToShow) {
                addAccountLine(subscriptionContainer,
                        String.valueOf(subscription.trialCount),
                        getString(R.string.remaining_credits));
            }

            ViewGroup entitledProductContainerHolder = rootView.findViewById(R.id.products_container_holder);

            // Products are drawn only inside a loaded subscription, so until then the holder keeps
            // whatever visibility onCreateView gave it.
            if (products == null || products.isEmpty()) {
                entitledProductContainerHolder.setVisibility(View.GONE);
            } else {
                entitledProductContainerHolder.setVisibility(View.VISIBLE);
                ViewGroup productContainer = rootView.findViewById(R.id.products_container);

                // Like the other containers here, the first child stays and all later product rows
                // are rebuilt from the current list.
                while (productContainer.getChildCount() > 1) {
                    productContainer.removeViewAt(1);
                }

                for (ProductEntry productEntry : products) {
                    View accountProductLine = LayoutInflater.from(getActivity())
                            .inflate(R.layout.account_product_line, productContainer, false);

                    ((TextView) accountProductLine.findViewById(R.id.product_name))
                            .setText(productEntry.product.name);

                    // Without a renewal date the description stands alone. With one, it reads
                    // description, a bar, the auto-renew label, then the day, full month name and
                    // year in the device locale; the format string leaves a trailing space.
                    if (productEntry.renewalDate == null) {
                        ((TextView) accountProductLine.findViewById(R.id.product_description))
                                .setText(productEntry.product.description);
                    } else {
                        ((TextView) accountProductLine.findViewById(R.id.product_description))
                                .setText(String.format("%s | %s %s ",
                                        productEntry.product.description,
                                        getString(R.string.auto_renewed),
                                        new SimpleDateFormat("dd MMMM yyyy",
                                                Locale.getDefault()).format(productEntry.renewalDate)));

                    }

                    // The tapped ProductEntry is handed to ItemClickListener together with this
                    // controller.
                    accountProductLine.setOnClickListener(new ItemClickListener(this, productEntry));

                    productContainer.addView(accountProductLine);
                }
            }
        } else if (!service.isEditable) {
            // Unregistered services get an access-error row with listener code 9; other services
            // show their account name with code 10.
            if (service.isUnregistered()) {
                addAccountLine(subscriptionContainer, getString(R.string.error_access_account),
                        getString(R.string.error_please_reset_activation))
                        .setOnClickListener(new ActionClickListener(this, 9));
            } else {
                addAccountLine(subscriptionContainer, service.accountName,
                        getString(R.string.account_name))
                        .setOnClickListener(new ActionClickListener(this, 10));
            }
        } else {
            // An editable service whose subscription hasn't arrived yet gets a spinner, which the
            // trim at the top removes on the next call.
            LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress,
                    subscriptionContainer, true);
        }
    }

    /**
     * The item with the account name (id 2) is added only when id is non-null, meaning the network
     * is linked. The unlink item (id 1) is always present. CallbackDispatcher receives the network
     * and id to act on the choice.
     */
    public final void showSocialAccountMenu(View anchor, SocialNetwork socialNetwork, String name, String id) {
        PopupMenu menu = new PopupMenu(getActivity(), anchor);

        if (id != null) {
            menu.getMenu().add(Menu.NONE, 2, 0, name);
        }

        menu.getMenu().add(Menu.NONE, 1, 0, R.string.unlink);

        menu.show();

        menu.setOnMenuItemClickListener(new CallbackDispatcher(this, socialNetwork, id));
    }

    /**
     * Ignores every result that isn't RESULT_OK, and lets the avatar presenter claim its own
     * request codes first. The 2001, 2000 and 20002 branches then handle subscription choice, a
     * finished registration, and re-showing the account manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (serviceLinker.handleActivityResult(requestCode, intent)) {
            return;
        }

        if (requestCode == 2001) {
            Subscription subscription = intent.getParcelableExtra("selected_subscription");

            // A chosen subscription with a payment token starts a fresh TrialPresenter after the
            // previous one is disposed. Otherwise, including when no subscription came back,
            // registration opens with request code 2000, which returns here and reloads data.
            if (subscription != null && subscription.paymentToken != null) {
                if (registrationDialog != null) {
                    registrationDialog.disposables.dispose();
                    registrationDialog = null;
                }

                registrationDialog = new TrialPresenter(getActivity());
                registrationDialog.callback = new TrialCallback(this, 0);
                registrationDialog.start();
            } else {
                getPageController().showRegistration(getDialogRouter(), subscription,
                        RegistrationRequests.create(pendingStates),
                        service, false, 2000);
            }
        } else if (requestCode == 2000) {
            // After registration the account data is fetched again, refreshing subscription,
            // profile and social rows.
            loadAccountData();
        } else if (requestCode == 20002 && canEditProfile()) {
            accountManager.setVisible(true);
        }
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);

        // Registers with the navigation bar on every attach, selecting the accounts button.
        getNavController().register(this, NavigationBar.NavigationButtonName.ACCOUNTS);

        if (accountManager != null) {
            Objects.requireNonNull(accountManager);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {

        // The accounts component must already be set up; if it isn't, this throws and the screen
        // is never built.
        AccountsComponent component = AccountsComponent.Companion.component;
        if (component == null) {
            // The accounts component has to be set up before this screen is shown
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        accountPresenter = ((DaggerAccountsComponent) component).subscriptionRepositoryProvider.get();

        rootView = inflater.inflate(R.layout.account_details, container, false);
        service = AppServices.getInstance().getSubscriptionStore().findService(getArgs().getLong(KEY_SERVICE_ID));

        // If no service matches the stored id, a blank view is returned: nothing is wired and no
        // request starts.
        if (service == null) {
            return new View(getActivity(), null);
        }
        // Applied before any of the service's flags are read below.
        ServiceRows.applyAccountFlags(service);

        toolbar = rootView.findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));

        // Until the toolbar is found, setToolbarHidden only stores the flag; this call applies it.
        updateToolbarVisibility();

        serviceLinker = new AvatarUploadPresenter(this, accountPresenter, service, getActivity());
        accountManager = new AccountManager(service, this);

        Controller parentController = getParentController();
        // Counts as a tablet only when the parent controller implements AccountHostListener and
        // reports a tablet layout. The avatar block then shows and the info header hides.
        boolean isTabletLayout = parentController instanceof AccountHostListener
                && ((AccountHostListener) parentController).isTabletLayout();

        rootView.findViewById(R.id.avatar_container).setVisibility(isTabletLayout ? View.VISIBLE : View.GONE);

        View infoHeader = rootView.findViewById(R.id.info_header);

        // info_header is null-checked, so a layout without it is accepted.
        if (infoHeader != null) {
            infoHeader.setVisibility(isTabletLayout ? View.GONE : View.VISIBLE);
        }

        avatarView = rootView.findViewById(R.id.avatar);

        TextView signOutTextView = ((SettingsActionView) rootView.findViewById(R.id.sign_out_action_view)).getName();
        signOutTextView.setText(getString(service != null && service.isUnregistered()
                ? R.string.reset_activation : R.string.sign_out));

        View deleteBlock = rootView.findViewById(R.id.delete_account_block);
        TextView deleteAccountTextView = ((SettingsActionView) rootView.findViewById(R.id.delete_account_action_view)).getName();
        deleteAccountTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        deleteAccountTextView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.grey_light_8));

        AppConfig.FeatureFlags featureFlags = AppServices.getInstance().getSettings().featureFlags;

        // Deletion is offered only when the flag allows it, two other sign-in flags and
        // hideRegister are off, and a registered service with external systems is online.
        if (featureFlags.deleteAccountAvailable && !featureFlags.pianoSigninEnabled && !featureFlags.gigyaEnabled &&
                !featureFlags.hideRegister &&
                (service != null && service.hasExternalSystems && !service.isUnregistered() && NetworkUtils.isNetworkConnected())) {

            deleteBlock.setVisibility(View.VISIBLE);
        } else {
            deleteBlock.setVisibility(View.GONE);
        }

        // The listener is attached even while the block is hidden, so it works once the block
        // becomes visible.
        deleteBlock.setOnClickListener(new ActionClickListener(this, 1));

        // Avatar and photo taps are wired only for a registered service while online; otherwise
        // the photo button and the password block are hidden.
        if (service != null && !service.isUnregistered() && NetworkUtils.isNetworkConnected()) {
            avatarView.setOnClickListener(new ActionClickListener(this, 2));
            rootView.findViewById(R.id.btn_take_photo).setOnClickListener(new ActionClickListener(this, 3));
        } else {
            rootView.findViewById(R.id.btn_take_photo).setVisibility(View.GONE);
            rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
        }

        // A build setting can hide the password block whatever the service state.
        if (!AppServices.getInstance().getSettings().oemBuildParams.passwordChangeEnabled) {
            rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.sign_out_block).setOnClickListener(new ActionClickListener(this, 4));

        boolean hideAutodelivery = AppServices.getInstance().getSettings().oemBuildParams.hideAutodelivery;

        rootView.findViewById(R.id.autodelivery_block).setVisibility(hideAutodelivery ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.autodelivery_action_view).setOnClickListener(new ActionClickListener(this, 5));
        rootView.findViewById(R.id.device_management_action_view).setOnClickListener(new ActionClickListener(this, 6));

        // The offline block appears only for offline-capable services that are either restricted
        // or already available offline. The switch shows checked when the service is not
        // restricted.
        if (service.isOfflineCapable &&
                (service.isOfflineRestricted || AppServices.getInstance().getAppSession().isAvailableOffline(service))) {
            rootView.findViewById(R.id.offline_block).setVisibility(View.VISIBLE);
            SettingsCheckBoxView offlineRow = rootView.findViewById(R.id.offline_row);
            SwitchCompat offlineSwitch = offlineRow.getCheckBox();
            offlineSwitch.setChecked(!service.isOfflineRestricted);
            offlineRow.setOnClickListener(new ItemClickListener(this, offlineSwitch));
        }

        boolean showSubscription = shouldShowSubscription();

        // The three subscription-related holders start visible or hidden together; later calls
        // then narrow them one by one.
        rootView.findViewById(R.id.subcription_container_holder).setVisibility(showSubscription ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.products_container_holder).setVisibility(showSubscription ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.payment_container_holder).setVisibility(showSubscription ? View.VISIBLE : View.GONE);

        if (shouldShowSubscription()) {
            // The payment container's tap (code 7) is wired only for registered services with
            // direct payment; otherwise its holder is hidden.
            if (!service.isUnregistered() && isPaymentEnabled()) {
                rootView.findViewById(R.id.payment_container).setOnClickListener(new ActionClickListener(this, 7));
            } else {
                rootView.findViewById(R.id.payment_container_holder).setVisibility(View.GONE);
            }
        }

        // The first draw uses whatever data is already present, usually showing spinners;
        // loadAccountData then starts the requests that fill them.
        refreshAccountViews();
        loadAccountData();

        return rootView;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);

        // Cancels every tracked request so none delivers results into the destroyed view.
        disposables.clear();

        if (registrationDialog != null) {
            registrationDialog.disposables.dispose();
            registrationDialog = null;
        }

        if (accountManager != null) {
            accountManager.onPause();
        }

        // Reset so the next view shows progress until the subscription is loaded again.
        subscription = null;
    }

    @Override
    public void onDetach(View view) {
        super.onDetach(view);

        if (accountManager != null) {
            // onPause can run here and again in onDestroyView, since both paths pause the account
            // manager.
            accountManager.onPause();
        }
    }

    /**
     * This callback and the two below do nothing on this screen.
     */
    @Override
    public void onPaymentReady() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onContinue() {
    }

    @Override
    public Context getContext() {
        // The context is the hosting activity.
        return getActivity();
    }

    public void loadServiceLogo(Service service) {
        // With no logo URL nothing is loaded and the avatar keeps its current image.
        if (!TextUtils.isEmpty(service.logoUrl)) {
            // The third argument fills both width and height. If dpToPx(160) returns 480, a URL
            // without "?" gets "?width=480&height=480" appended; one that already has a query gets
            // the same pair after "&".
            String logoUrlFormat = "%1$s%2$swidth=%3$s&height=%3$s";
            String logoUrl = service.logoUrl;
            if (logoUrl.contains("?")) {
                logoUrl = String.format(logoUrlFormat, logoUrl, "&", ViewStateUtils.dpToPx(160));
            } else {
                logoUrl = String.format(logoUrlFormat, logoUrl, "?", ViewStateUtils.dpToPx(160));
            }

            Glide.with(avatarView).load(logoUrl).placeholder(R.drawable.user_photo).into(avatarView);
        }
    }

    @Override
    public ImageView getAvatarView() {
        return avatarView;
    }

    /**
     * Implemented by the parent controller; this class itself only calls isTabletLayout.
     */
    public interface AccountHostListener {
        boolean isTabletLayout();

        void onServiceSelected(Service service);

        void onServiceRemoved(Service service);

        void close();
    }

    /**
     * Stores the flag in the args before applying it, so a later onCreateView applies it again.
     */
    public void setToolbarHidden(boolean hidden) {
        getArgs().putBoolean(KEY_HIDE_TOOLBAR, hidden);
        updateToolbarVisibility();
    }

    /**
     * The account's menu at anchor: the user name, and signing out (or resetting the activation of
     * a device account).
     */
    public void showUserMenu(View anchor, String userName) {
        // Does nothing when the controller is not attached to an activity or has no service.
        if (getActivity() == null || service == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getActivity(), anchor);
        // The user name item is disabled, so it only shows the name; only item 2 is handled,
        // passing this controller to AccountConfirmations.signOut.
        menu.getMenu().add(Menu.NONE, 1, 0, userName).setEnabled(false);
        menu.getMenu().add(Menu.NONE, 2, 1, service.isUnregistered() ? R.string.reset_activation : R.string.sign_out);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                if (item.getItemId() == 2) {
                    AccountConfirmations.signOut(AccountDetailsController.this);
                    return true;
                }
                return false;
            }
        });
        menu.show();
    }

    /** The app's navigation bar, which this screen selects its button in. */
    public NavigationController getNavController() {
        // Comes from the global AppServices rather than from the controller hierarchy.
        return AppServices.getInstance().getNavigation();
    }

    /** In the master-detail layout the host's button column stands in for the toolbar. */
    public void setMasterDetail(boolean masterDetail) {
        setToolbarHidden(masterDetail);
    }

    /**
     * Does nothing until onCreateView has found the toolbar; the flag defaults to shown.
     */
    public final void updateToolbarVisibility() {
        if (toolbar != null) {
            boolean hidden = getArgs().getBoolean(KEY_HIDE_TOOLBAR, false);
            toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void bindUserInfo(UserInfo userInfo) {
        // Ignored when the controller is not attached, so late results don't touch a detached
        // view.
        if (!isAttached()) {
            return;
        }

        ViewGroup infoContainer = rootView.findViewById(R.id.info_container);

        // Removes rows from an earlier bind or from loadAccountData, keeping only the first child.
        while (infoContainer.getChildCount() > 1) {
            infoContainer.removeViewAt(1);
        }

        if (shouldShowSubscription()) {
            addServiceNameRow(infoContainer);
        }

        if (!TextUtils.isEmpty(userInfo.getName())) {
            SettingsPropertyView actionView1 = new SettingsPropertyView(infoContainer.getContext());
            actionView1.getName().setText(getString(R.string.name));
            actionView1.getValue().setText(userInfo.getName());
            int dividerVisibility = View.VISIBLE;
            // The name row hides its divider when it would be the first row after the header in a
            // non-tablet layout. For example, with subscriptions off on a phone the child count is
            // 1, so the divider is GONE.
            if (infoContainer.getChildCount() == 1) {
                Controller parentController = getParentController();
                if (!(parentController instanceof AccountHostListener)
                        || !((AccountHostListener) parentController).isTabletLayout()) {
                    dividerVisibility = View.GONE;
                }
            }
            actionView1.getDivider().setVisibility(dividerVisibility);
            infoContainer.addView(actionView1);

        }

        SettingsPropertyView actionView2 = new SettingsPropertyView(infoContainer.getContext());
        actionView2.getName().setText(getString(R.string.nickname));
        actionView2.getValue().setText(userInfo.nickname);
        infoContainer.addView(actionView2);

        SettingsPropertyView actionEmailView = new SettingsPropertyView(infoContainer.getContext());
        actionEmailView.getName().setText(getString(R.string.email_address));
        actionEmailView.getValue().setText(userInfo.email);
        infoContainer.addView(actionEmailView);

        SettingsActionView settingsActionView1 = new SettingsActionView(infoContainer.getContext());
        settingsActionView1.getName().setText(getString(R.string.settings_profile_edit));
        // Edit-profile and password taps both go to AlertDialogBase with the user info, using
        // codes 0 and 1.
        settingsActionView1.setOnClickListener(new AlertDialogBase(this, userInfo, 0));
        infoContainer.addView(settingsActionView1);

        rootView.findViewById(R.id.password_action_view).setOnClickListener(new AlertDialogBase(this, userInfo, 1));

        View emailConsentHeader = rootView.findViewById(R.id.email_consent_header);
        SettingsCheckBoxView newsDigestSwitch = rootView.findViewById(R.id.news_digest_switch);
        SettingsCheckBoxView offersAndPromotionsSwitch = rootView.findViewById(R.id.offers_and_promotions_switch);

        // In legacy mode the consent header and switches are hidden, but they are still filled
        // below.
        boolean showConsent = !AppServices.getInstance().getSettings().appMode.isLegacyMode;
        emailConsentHeader.setVisibility(showConsent ? View.VISIBLE : View.GONE);
        newsDigestSwitch.setVisibility(showConsent ? View.VISIBLE : View.GONE);
        offersAndPromotionsSwitch.setVisibility(showConsent ? View.VISIBLE : View.GONE);

        String newsDigestDescription = getResources().getString(R.string.news_digest_description);
        newsDigestSwitch.getDescription().setText(newsDigestDescription);
        newsDigestSwitch.getDescription().setVisibility(View.VISIBLE);

        // The offers description is a format string that receives the app name.
        String offersDescription = String.format(getResources().getString(R.string.offers_and_promotions_description),
                getResources().getString(R.string.app_name));
        offersAndPromotionsSwitch.getDescription().setText(offersDescription);
        offersAndPromotionsSwitch.getDescription().setVisibility(View.VISIBLE);

        // The fields and switches take the bound values; each ToggleClickListener gets this
        // controller, its switch view and code 0 or 1.
        newsDigestEnabled = userInfo.newsDigestEnabled;
        newsDigestSwitch.getCheckBox().setChecked(userInfo.newsDigestEnabled);
        newsDigestSwitch.setOnClickListener(new ToggleClickListener(this, newsDigestSwitch, 0));

        offersEnabled = userInfo.offersEnabled;
        offersAndPromotionsSwitch.getCheckBox().setChecked(userInfo.offersEnabled);
        offersAndPromotionsSwitch.setOnClickListener(new ToggleClickListener(this, offersAndPromotionsSwitch, 1));
    }
}
