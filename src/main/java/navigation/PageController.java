package navigation;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.registration.Subscription;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.collection.CollectionController;
import app.consent.AuthorizationController;
import app.consent.EmailConsentDialog;
import app.di.AppServices;
import app.handlers.Logger;
import app.home.OemOrderController;
import app.navigation.ConductorActivity;
import app.navigation.Navigator;
import app.bundles.TabletBundleFragment;
import app.payment.BillingInfoFragment;
import app.payment2.BaseFragment2;
import app.payment2.PaymentConfirmationFragment;
import app.theme.ViewStateUtils;
import payment.PaymentOptionsController;
import app.settings.NotificationSettingsFragment;
import app.sociallogin.SocialLoginRequest;
import args.PageArgs;
import articlelaunch.LaunchSource;
import articles.Article;
import articles.ArticleImage;
import collections.CollectionProvider;
import datasource.FeedDataSource;
import listeners.BookmarkListener;
import origins.ArticleOrigin;
import sections.ArticleSectionCallback;

/**
 * Opens the app's screens. Every open and show method puts the screen that the app has for it on
 * the router it is given (the activity's main router for pages, its dialog router for pages shown
 * above them), with the arguments that screen reads; a screen that asks for a result gets the
 * request code in its arguments and answers the screen that opened it. The static lookups find
 * the hosting ConductorActivity and its routers from any context.
 */
public class PageController extends Navigator {
    public static final String TAG_HOME = "home";
    public static final String TAG_TAB = "tab";
    public static final String TAG_LOADING = "loading";

    /**
     * Static and weak: shared by all instances, and it never keeps a destroyed activity alive.
     * Only TopActivityTracker writes it.
     */
    private static WeakReference<ConductorActivity> topActivity = new WeakReference<>(null);

    public final Context context;
    public final ControllerRegistry controllerRegistry = new ControllerRegistry();
    /** The registry under the names that the menus, the banners and the library read it by. */
    public final ControllerRegistry config = controllerRegistry;
    public final ControllerRegistry controllers = controllerRegistry;
    public final ControllerRegistry routes = controllerRegistry;
    /** The "all set" banners that onboarding leaves for its destination screens. */
    public final screens.OnboardingBanner.Banners onboarding = new screens.OnboardingBanner.Banners();

    public PageController(Context context) {
        // The application context is kept, so this long-lived object holds no activity. The
        // tracker is only registered when that context is the Application. Each instance adds its
        // own tracker, and all of them write the same static field.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new TopActivityTracker());
        }
    }

    // ---- lookups ----

    /** The ConductorActivity behind context: the context itself, a wrapper of it, or the top one. */
    public static ConductorActivity from(Context context) {
        return Lookup.findActivity(context);
    }

    public static ConductorActivity fromActivity(Activity activity) {
        return Lookup.findActivity(activity);
    }

    /** The ConductorActivity in front, or the one behind activity when none has resumed yet. */
    public static ConductorActivity fromTopActivity(Activity activity) {
        ConductorActivity top = topActivity.get();
        // A finishing activity is passed over in favour of the one behind the given activity.
        return top != null && !top.isFinishing() ? top : Lookup.findActivity(activity);
    }

    public static Activity getActivity(Context context) {
        ConductorActivity activity = Lookup.findActivity(context);
        if (activity != null) {
            return activity;
        }
        // An activity that is not a ConductorActivity is still returned, as a plain Activity. Null
        // when no activity is found.
        return unwrap(context);
    }

    /** The main router of the activity behind context. */
    public static Router router(Context context) {
        return Lookup.findRouter(context);
    }

    public static Router getRouter(Context context) {
        return Lookup.findRouter(context);
    }

    /** The main router of the activity (hides Navigator's, which asks this class for it). */
    public static Router getRouter(Activity activity) {
        return Lookup.findRouter(activity);
    }

    /** The activity's main router, at whose root the tabs sit. */
    public static Router rootRouter(Context context) {
        return Lookup.findRouter(context);
    }

    public static Router activityRouter(Activity activity) {
        return Lookup.findRouter(activity);
    }

    /** The router for pages shown above the main screens. */
    private static Router dialogRouter(Context context) {
        ConductorActivity activity = Lookup.findActivity(context);
        // Null when no ConductorActivity is found, and then the push helpers do nothing.
        return activity != null ? activity.getDialogRouter() : null;
    }

    static Activity unwrap(Context context) {
        Context current = context;
        // Walks the chain of wrappers down to the first Activity. A context that is not a wrapper
        // ends the walk with null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // Stops on a wrapper whose base is itself, which would otherwise loop forever.
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }

    public static final class Lookup {
        private Lookup() {
        }

        public static ConductorActivity findActivity(Context context) {
            // With an application context there is no activity to unwrap, so the tracked top
            // activity is used instead.
            Activity activity = context != null ? unwrap(context) : null;
            if (activity instanceof ConductorActivity) {
                return (ConductorActivity) activity;
            }
            ConductorActivity top = topActivity.get();
            // Null when nothing is tracked or the tracked activity is finishing.
            return top != null && !top.isFinishing() ? top : null;
        }

        public static Router findRouter(Context context) {
            ConductorActivity activity = findActivity(context);
            return activity != null ? activity.getRouter() : null;
        }
    }

    private static final class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Tracked on create as well as on resume, so a lookup made while the activity is still
            // starting already finds it.
            track(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            track(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is the tracked one; another activity's
            // destruction leaves the field alone.
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }

        private void track(Activity activity) {
            // Other kinds of activity never replace the tracked one.
            if (activity instanceof ConductorActivity) {
                topActivity = new WeakReference<>((ConductorActivity) activity);
            }
        }
    }

    // ---- transitions ----

    /** The change handler of a page pushed over the current one; animated slides in. */
    public ControllerChangeHandler transition(boolean animated) {
        // Used for both the push and the pop, so a page slides out the way it came in.
        return animated ? new HorizontalChangeHandler() : new SimpleSwapChangeHandler();
    }

    /** A page shown as a dialog keeps the screen below it in place when overlay is true. */
    public ControllerChangeHandler getDialogChangeHandler(boolean overlay) {
        // FadeChangeHandler's argument is whether the view below is removed on push. overlay true
        // passes false, so the screen below stays drawn.
        return new FadeChangeHandler(!overlay);
    }

    // ---- the tabs ----

    /**
     * Shows the home screen: pages opened above it on the dialog router are closed, and the main
     * router goes back to home, which becomes its root when another tab is there.
     */
    public void openHome(Router router) {
        // Without a router, the tracked top activity is used.
        ConductorActivity activity = router != null ? Lookup.findActivity(router.getActivity()) : topActivity.get();
        Router main = activity != null ? activity.getRouter() : router;
        Router dialogs = activity != null ? activity.getDialogRouter() : null;
        // Pages above the main screens are cleared first, so the home is not left hidden behind
        // them. A null handler leaves the change to the router's default.
        if (dialogs != null && dialogs.hasRootController()) {
            dialogs.setBackstack(new ArrayList<RouterTransaction>(), null);
        }
        // The dialog router is cleared even when no main router can be found.
        if (main == null) {
            return;
        }
        Class<? extends Controller> homeClass = controllerRegistry.homeControllerClass();
        List<RouterTransaction> backstack = main.getBackstack();
        // The home is already the root: going back to it is enough, and onboarding is not checked
        // on this path.
        if (!backstack.isEmpty() && homeClass.isInstance(backstack.get(0).controller())) {
            main.popToRoot();
            return;
        }
        Controller home = ControllerRegistry.create(homeClass, new Bundle());
        if (home != null) {
            // setRoot replaces the whole backstack, the previous tab included.
            main.setRoot(RouterTransaction.with(home).tag(TAG_HOME));
        }
        // Checked only after a new home root was set. isOnboardingDue may block the calling
        // thread.
        if (dialogs != null && isOnboardingDue()) {
            openOnboarding(dialogs);
        }
    }

    /**
     * Whether onboarding opens over the home on its own: the configuration enrolls in it, a
     * service is in use, onboarding was not passed, and the service's onboarding was neither
     * finished nor cancelled.
     */
    public boolean isOnboardingDue() {
        AppServices services = AppServices.getInstance();
        Service service = services.getSubscriptionStore().getActiveService();
        // The && checks short-circuit, so the blocking status read runs only when the other three
        // checks pass.
        return services.getSettings().onboardingSettings.enabled && service != null
                && !services.getNetworkManager().isOnboardingPassed()
                && new app.util.Cache(27).getStatus(service, null).blockingGet() == onboarding2.OnboardingStatus.UNKNOWN;
    }

    public void openLibrary(Router router) {
        navigateTo(router, controllerRegistry.libraryControllerClass());
    }

    /**
     * Switches the router to a tab: back to its root when the tab is already there, else the tab
     * becomes the root. A null class does nothing.
     */
    public void navigateTo(Router router, Class<? extends Controller> clazz) {
        if (router == null || clazz == null) {
            return;
        }
        List<RouterTransaction> backstack = router.getBackstack();
        // isInstance also counts a subclass at the root as that tab.
        if (!backstack.isEmpty() && clazz.isInstance(backstack.get(0).controller())) {
            router.popToRoot();
            return;
        }
        Controller controller = ControllerRegistry.create(clazz, new Bundle());
        if (controller != null) {
            // RETAIN_DETACH keeps the tab's view while it is detached, so its state survives
            // switching tabs.
            controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
            router.setRoot(RouterTransaction.with(controller).tag(TAG_TAB));
        }
    }

    /** Pushes a new screen of that class on the router. */
    public Controller openController(Router router, Class<? extends Controller> clazz) {
        // When the screen cannot be built, nothing is pushed and null is returned.
        return push(router, ControllerRegistry.create(clazz, new Bundle()));
    }

    /** Goes back to the router's root, as the start page once the last account is gone. */
    public void openStartPage(Router router) {
        if (router != null) {
            // openHome runs afterwards and may replace this root with the home.
            router.popToRoot();
        }
        openHome(router);
    }

    public void popPage(Router router) {
        // The guard on router leaves the null case a no-op. When popCurrentController reports no
        // screens left, the activity's back handling runs.
        if (router != null && !router.popCurrentController()) {
            Activity activity = router.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    /** Closes the top page of the router. */
    public void dismiss(Router router) {
        // The size check keeps popCurrentController from being called on an empty backstack.
        if (router != null && router.getBackstackSize() > 0) {
            router.popCurrentController();
        }
    }

    /** Closes the loading page (the page tagged TAG_LOADING) shown above the screens, if one is. */
    public void hideLoading(Router router) {
        // Only a page carrying that tag is closed; the router's other pages stay.
        Controller loading = router != null ? router.getControllerWithTag(TAG_LOADING) : null;
        if (loading != null) {
            router.popController(loading);
        }
    }

    /**
     * Shows one section of the More screen's pages: 1 settings, 2 customer service, 3 about.
     */
    public void showSection(Router router, int section) {
        switch (section) {
            case 2:
                push(router, ControllerRegistry.create(app.payment.CustomerServiceFragment.class, null));
                return;
            case 3:
                push(router, ControllerRegistry.create(app.payment2.SignInController.class, null));
                return;
            // Section 1, and any value not listed above, opens the settings at section 1.
            default:
                openSettings(router, 1);
        }
    }

    /** Shows a screen of the reader's pages; withToolbar false hides its toolbar. */
    public Controller showScreen(Router router, boolean withToolbar, PageArgs args, boolean animated) {
        Bundle bundle = args != null ? args.toBundle() : new Bundle();
        // Inverted on purpose: the screen reads "hideToolbar", so withToolbar true stores false.
        bundle.putBoolean("hideToolbar", !withToolbar);
        Class<? extends Controller> clazz = controllerRegistry.homeControllerClass();
        Controller controller = ControllerRegistry.create(clazz, bundle);
        // With no router, the screen is still built and returned, but not shown.
        if (router == null || controller == null) {
            return controller;
        }
        RouterTransaction transaction = RouterTransaction.with(controller);
        if (animated) {
            // The slide is set for both directions. Without animation, the router's default change
            // is used.
            transaction.pushChangeHandler(transition(true)).popChangeHandler(transition(true));
        }
        router.pushController(transaction);
        return controller;
    }

    // ---- sign-in ----

    /**
     * Opens sign-in. signUp opens it on the sign-up form, returnToPayment sends the user back to
     * payment afterwards, serverUrl prefills the server of an external account.
     */
    public Controller showLogin(Router router, boolean signUp, boolean returnToPayment, String serverUrl) {
        // -1 means no result is wanted, so createAuthorization leaves ARG_REQUEST_CODE out.
        return push(router, createAuthorization(signUp, returnToPayment, serverUrl, -1));
    }

    /** Sign-in from a view: on the dialog router of the activity behind context. */
    public Controller showLogin(Context context) {
        // With no ConductorActivity behind context, the dialog router is null and nothing is
        // shown.
        return showLogin(dialogRouter(context), false, false, null);
    }

    /** Sign-in whose outcome comes back with requestCode to the screen that asked for it. */
    public Controller showLoginForResult(Context context, int requestCode) {
        return push(dialogRouter(context), createAuthorization(false, false, null, requestCode));
    }

    public Controller showAuthorization(Router router, boolean signUp, boolean returnToPayment, String serverUrl) {
        return showLogin(router, signUp, returnToPayment, serverUrl);
    }

    public Controller openDialogPage(Router router, boolean signUp, boolean returnToPayment, String serverUrl) {
        return showLogin(router, signUp, returnToPayment, serverUrl);
    }

    public Controller openPage(Router router, boolean signUp, boolean returnToPayment, String serverUrl) {
        return showLogin(router, signUp, returnToPayment, serverUrl);
    }

    /** Sign-up, as the trial asks for it; serverUrl may be null. */
    public Controller openPage(Router router, String serverUrl, boolean signUp) {
        return showLogin(router, signUp, false, serverUrl);
    }

    /** Sign-up that picks a subscription; the result comes back with requestCode. */
    public Controller showRegistration(Router router, Subscription subscription, Object requests, Service service,
                                       boolean returnToPayment, int requestCode) {
        AuthorizationController controller = createAuthorization(true, returnToPayment, null, requestCode);
        if (subscription != null) {
            // Added after createAuthorization, so a registration key overrides a same-named
            // default.
            controller.getArgs().putParcelable("selected_subscription", subscription);
        }
        putService(controller.getArgs(), service);
        if (requests instanceof Parcelable) {
            controller.getArgs().putParcelable("registration_requests", (Parcelable) requests);
        }
        return push(router, controller);
    }

    /** The sign-up screen (e-mail and password); the outcome answers requestCode. */
    public Controller openSignUp(Router router, Bundle args, int requestCode) {
        // A copy, so the caller's bundle is not changed.
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        bundle.putInt(BaseFragment2.ARG_REQUEST_CODE, requestCode);
        return push(router, new app.consent.SignUpController(bundle));
    }

    /** Sign-in with the arguments of the screen that asks (e.g. return_to_payment); the outcome answers requestCode. */
    public Controller openSignIn(Router router, Bundle args, int requestCode) {
        // The caller's args are copied in last, so their keys override the defaults set here, the
        // request code keys included.
        AuthorizationController controller = createAuthorization(false, args != null && args.getBoolean("return_to_payment"), null, requestCode);
        if (args != null) {
            controller.getArgs().putAll(args);
        }
        return push(router, controller);
    }

    /** The consent to the service's emails, shown after sign-in. */
    public Controller showEmailConsentDialog(Router router, Bundle args, int requestCode) {
        // args is used as given, not copied, so a real request code is also written into the
        // caller's bundle.
        Bundle bundle = args != null ? args : new Bundle();
        if (requestCode != -1) {
            bundle.putInt(BaseFragment2.ARG_REQUEST_CODE, requestCode);
        }
        Controller controller = new EmailConsentDialog(bundle);
        if (router != null) {
            router.pushController(RouterTransaction.with(controller)
                    .pushChangeHandler(getDialogChangeHandler(true))
                    .popChangeHandler(getDialogChangeHandler(true)));
        }
        return controller;
    }

    /** The sign-in through a social network's account, for the screens of activity. */
    public SocialLoginRequest createSocialLoginRequest(Activity activity) {
        return new SocialLoginRequest(activity);
    }

    private AuthorizationController createAuthorization(boolean signUp, boolean returnToPayment, String serverUrl, int requestCode) {
        Bundle args = new Bundle();
        args.putBoolean("is_user_signing_up", signUp);
        args.putBoolean("return_to_payment", returnToPayment);
        if (!TextUtils.isEmpty(serverUrl)) {
            args.putString("SERVER_URL", serverUrl);
        }
        // requestForResult is always written, -1 included. ARG_REQUEST_CODE is written only for a
        // real code.
        args.putInt("requestForResult", requestCode);
        if (requestCode != -1) {
            args.putInt(BaseFragment2.ARG_REQUEST_CODE, requestCode);
        }
        return new AuthorizationController(args);
    }

    // ---- the account and the More pages ----

    public void openAccount(Router router) {
        if (router == null) {
            return;
        }
        // The backstack is cleared down to the root first, so the account page sits directly above
        // it.
        router.popToRoot();
        Service service = app.util.ServiceAccess.getService();
        account.AccountDetailsController controller = account.AccountDetailsController.newInstance(service);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        push(router, controller);
    }

    /** The account page; without a service the user signs in first. */
    public void showAccount(Activity activity, String serviceName, int requestCode) {
        Router router = dialogRouter(activity);
        Service service = app.util.ServiceAccess.getService();
        // Without a service, sign-in opens in place of the account page and answers the same
        // requestCode.
        if (service == null) {
            push(router, createAuthorization(false, false, null, requestCode));
            return;
        }
        account.AccountDetailsController controller = account.AccountDetailsController.newInstance(service);
        controller.getArgs().putInt(BaseFragment2.ARG_REQUEST_CODE, requestCode);
        if (serviceName != null) {
            controller.getArgs().putString("service_name", serviceName);
        }
        push(router, controller);
    }

    /** The accounts list, with the given service selected. */
    public Controller showModal(Router router, String serviceName) {
        Bundle args = new Bundle();
        if (serviceName != null) {
            args.putString("service_name", serviceName);
        }
        return push(router, new account.AccountsController(args));
    }

    /** One account as a page of its own. */
    public modal.ServiceModalController showServiceModal(Router router, long serviceId) {
        Bundle args = new Bundle();
        args.putLong(modal.ServiceModalController.KEY_SERVICE_ID, serviceId);
        modal.ServiceModalController controller = new modal.ServiceModalController(args);
        push(router, controller);
        return controller;
    }

    public void openServiceList(Router router, String selectedServiceName) {
        showModal(router, selectedServiceName);
    }

    public void openService(Router router, long serviceId) {
        Bundle args = new Bundle();
        args.putLong("service_id", serviceId);
        push(router, new account.AccountsController(args));
    }

    public void openSettings(Router router, int section) {
        Bundle args = new Bundle();
        args.putInt("open_section", section);
        push(router, ControllerRegistry.create(app.payment2.SettingsFragment.class, args));
    }

    public void showSettings(Router router) {
        openSettings(router, 1);
    }

    /** The settings with their hidden options, in the section that shows them. */
    public void openHiddenSettings(Router router, int requestCode) {
        // A static flag, and nothing here sets it back, so it stays on for settings screens opened
        // later.
        NotificationSettingsFragment.hiddenOptionsEnabled = true;
        Bundle args = new Bundle();
        args.putInt("open_section", NotificationSettingsFragment.SECTION_ID);
        args.putInt(BaseFragment2.ARG_REQUEST_CODE, requestCode);
        push(router, ControllerRegistry.create(app.payment2.SettingsFragment.class, args));
    }

    public void showContactUs(Router router, int requestCode) {
        Bundle args = new Bundle();
        args.putInt(BaseFragment2.ARG_REQUEST_CODE, requestCode);
        push(router, ControllerRegistry.create(app.payment.CustomerServiceFragment.class, args));
    }

    /** The hotspot titles in the catalog, with cid selected when given. */
    public void showHotspots(Router router, String cid) {
        Bundle args = new Bundle();
        args.putBoolean("hotspots", true);
        if (cid != null) {
            args.putString("SELECTED_CID", cid);
        }
        push(router, ControllerRegistry.create(controllerRegistry.localStoreControllerClass(), args));
    }

    // ---- pages of the web ----

    /** Opens url in the browser; nothing for an empty url or without an activity. */
    public void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context from = activity != null ? activity : context;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without an activity, the application context needs NEW_TASK to start another activity.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("PageController", e);
        }
    }

    /** The intent that opens the app's main screen. */
    public Intent getMainIntent() {
        Intent intent = new Intent(context, ConductorActivity.class);
        // NEW_TASK because the intent is built from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The intent that opens the app on a content item (an issue or a book) by its id and type. */
    public Intent createIntent(String contentId, Object contentType) {
        Intent intent = getMainIntent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("content_id", contentId);
        if (contentType != null) {
            // Stored as text; a null type leaves the extra out.
            intent.putExtra("content_type", String.valueOf(contentType));
        }
        return intent;
    }

    // ---- the feed ----

    /**
     * Opens an article of the feed in the reader: the reading screen that the registry holds for
     * articles, with the article's id and issue, the image to scroll to and where it came from.
     */
    public Controller openArticle(Router router, Article article, ArticleImage image, FeedDataSource dataSource,
                                  String searchText, String collectionId, Bundle extras, LaunchSource source) {
        if (article == null) {
            return null;
        }
        Bundle args = articleArgs(article, image, searchText, collectionId, extras);
        if (source != null) {
            // Stored as the enum constant's name, so renaming a constant changes what the reader
            // receives.
            args.putString("launch_source", source.name());
        }
        if (dataSource != null) {
            args.putString("data_source", dataSource.getId());
        }
        return openArticle(router, article, args);
    }

    /** Opens an article of saved articles (a collection of the library), as openArticle does. */
    public Controller openArticle(Router router, Article article, ArticleImage image, CollectionProvider provider,
                                  String searchText, String collectionId, Bundle extras, ArticleOrigin origin) {
        if (article == null) {
            return null;
        }
        Bundle args = articleArgs(article, image, searchText, collectionId, extras);
        if (origin != null) {
            args.putString("launch_source", origin.name());
        }
        return openArticle(router, article, args);
    }

    /** Opens an article of a collection; the bookmark listener hears its bookmark changes. */
    public Controller showArticle(Router router, final Article article, ArticleImage image, BookmarkListener listener,
                                  String searchText, String collectionId, Bundle extras, final ArticleSectionCallback callback) {
        if (article == null) {
            return null;
        }
        Bundle args = articleArgs(article, image, searchText, collectionId, extras);
        Controller controller = openArticle(router, article, args);
        if (controller != null && callback != null) {
            // The collection redraws the article's row once the reader closes, as its bookmark
            // state may have changed there.
            controller.addLifecycleListener(new Controller.LifecycleListener() {
                // Runs once, when the reader is destroyed, not on every detach.
                @Override
                public void postDestroy(Controller destroyed) {
                    callback.onArticleClosed(article);
                }
            });
        }
        return controller;
    }

    private Bundle articleArgs(Article article, ArticleImage image, String searchText, String collectionId, Bundle extras) {
        Bundle args = new Bundle();
        if (extras != null) {
            // extras go in first, so the article keys written below override same-named keys in
            // extras.
            args.putAll(extras);
        }
        args.putString("article_id", article.getId());
        if (article.issueKey != null) {
            args.putString("issue_id", article.issueKey.toString());
        }
        if (image != null && image.id != null) {
            args.putString("image_id", image.id);
        }
        if (searchText != null) {
            args.putString("search_text", searchText);
        }
        if (collectionId != null) {
            args.putString("collection_id", collectionId);
        }
        return args;
    }

    private Controller openArticle(Router router, Article article, Bundle args) {
        Activity activity = router != null ? router.getActivity() : null;
        if (activity != null) {
            // The session is told before the reader is built, and only when the router has an
            // activity.
            AppServices.getInstance().appSession.openArticle(activity, article);
        }
        Class<? extends Controller> clazz = controllerRegistry.articleControllerClass();
        return push(router, ControllerRegistry.create(clazz, args));
    }

    /**
     * Opens the page that a link names; returns whether the link was one the app opens: a campaign
     * link (.../campaign/{id}) opens the campaign's page.
     */
    public boolean openLink(ConductorActivity activity, Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        if (activity == null || link == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }
        List<String> segments = link.getPathSegments();
        // A path of exactly two segments, such as "/campaign/abc", with a non-empty id. Longer or
        // shorter paths are not handled, and the method returns false.
        if (segments.size() == 2 && "campaign".equals(segments.get(0)) && !TextUtils.isEmpty(segments.get(1))) {
            // Opened on the dialog router, above the current screens.
            openCampaign(activity.getDialogRouter(), segments.get(1));
            return true;
        }
        return false;
    }

    /** The page of a gifted-issue campaign, where its gift is claimed. */
    public Controller openCampaign(Router router, String campaignId) {
        Bundle args = new Bundle();
        args.putString("id", campaignId);
        // Recorded under "/campaign/" plus the id, before the page is pushed.
        AppServices.getInstance().tracker.withPage("/campaign/" + campaignId);
        return push(router, new app.norriria.CampaignFragment(args));
    }

    /**
     * The post editor: a new post when postId is null, else the reader's post of that id (the
     * article menu's "edit" of a post).
     */
    public Controller openPostEditor(Router router, String postId) {
        Bundle args = new Bundle();
        if (postId != null) {
            args.putString("article_id", postId);
        }
        AppServices.getInstance().tracker.withPage(postId == null ? "/posts/new" : "/posts/" + postId);
        return push(router, new app.payment2.CreatePostFragment(args));
    }

    /** The category feed: the articles of one home-feed section, under its title. */
    public Controller openCategory(Router router, com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection section) {
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        args.putString("categoryName", section.title);
        AppServices.getInstance().tracker.withPage("/category/" + section.id);
        return push(router, new app.payment2.CategoryFragment(args));
    }

    /** The first-run picker of titles to follow; it returns to home when done. */
    public Controller openOnboarding(Router router) {
        Bundle args = new Bundle();
        // The picker always returns to the home screen, whichever screen opened it.
        args.putString("DESTINATION_SCREEN_KEY", ControllerRegistry.DESTINATION_HOME);
        // once onboarding was passed, the picker edits the followed titles ("Done")
        if (AppServices.getInstance().getNetworkManager().isOnboardingPassed()) {
            args.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS");
        }
        app.analytics.TrackerDispatcher tracker = AppServices.getInstance().tracker;
        tracker.withPage("/onboarding/publications");
        tracker.trackOnboarding(app.analytics.AppNavigator.OnboardingStep.Personalization,
                app.analytics.AppNavigator.DialogAction.Presented, app.analytics.AppNavigator.HomeTab.Publications);
        return push(router, new onboarding.OnboardingFragment(args));
    }

    /** The dialog that an onboarding intro goes on to: the onboarding picker on router. */
    public Controller showDialog(Router router, Bundle args, int requestCode) {
        return openOnboarding(router);
    }

    /** The channel picker; it answers requestCode with the picked channel as SELECTED_CID. */
    public Controller openChannelPicker(View anchor, Router router, Bundle args, int requestCode) {
        return openCollectionsDialog(anchor, router, args, requestCode);
    }

    /** The collection picker; it answers requestCode with SELECTED_COLLECTION. */
    public Controller openCollectionPicker(View anchor, Router router, Bundle args, int requestCode) {
        return openCollectionsDialog(anchor, router, args, requestCode);
    }

    public Controller openCollectionForResult(View anchor, Router router, Bundle args, int requestCode) {
        return openCollectionsDialog(anchor, router, args, requestCode);
    }

    public Controller openCollection(View anchor, Router router, Bundle args, int requestCode) {
        return openCollectionsDialog(anchor, router, args, requestCode);
    }

    public Controller openCollectionsDialog(View anchor, Router router, Bundle args, int requestCode) {
        // A copy, so the caller's bundle does not receive the request code.
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        bundle.putInt(BaseFragment2.ARG_REQUEST_CODE, requestCode);
        Controller controller = new app.collections.CollectionsFragment(bundle);
        if (controller == null || router == null) {
            return controller;
        }
        // Shown over the current screen: the dialog change handler keeps the view below in place.
        router.pushController(RouterTransaction.with(controller)
                .pushChangeHandler(getDialogChangeHandler(true))
                .popChangeHandler(getDialogChangeHandler(true)));
        return controller;
    }

    /** Opens a collection's articles: cid is the collections' source, profileId its profile. */
    public Controller openCollection(Router router, String cid, Collection collection, String profileId) {
        Bundle args = new Bundle();
        args.putParcelable("COLLECTION", collection);
        args.putString("COLLECTION_PROFILE_ID", profileId);
        args.putString("CID", cid);
        return push(router, new CollectionController(args));
    }

    /** The user's bookmarked articles, as the bookmarks collection. */
    public Controller openBookmarks(Router router) {
        Collection bookmarks = new Collection();
        // Only the id is set. The cid and profile id are written as null.
        bookmarks.id = "bookmarks";
        return openCollection(router, null, bookmarks, null);
    }

    public Controller selectCollection(Router router, String cid, Collection collection, String profileId) {
        return openCollection(router, cid, collection, profileId);
    }

    /** Opens a channel's articles. */
    public Controller openChannel(Router router, String cid) {
        Bundle args = new Bundle();
        args.putString("CID", cid);
        return push(router, new CollectionController(args));
    }

    /** Opens a title's details with its issues. */
    public Controller openPublication(Router router, String cid) {
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        return push(router, new app.publications.PublicationDetailsController(args));
    }

    // ---- issues ----

    /** The issues of one title (newspaperFilter is its cid), from date when given. */
    public Controller openIssues(Router router, String cid, Date date) {
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        if (date != null) {
            // A four-digit year, then a two-digit month and a two-digit day. Locale.US keeps the
            // digits ASCII whatever the device's locale is.
            args.putString("new_order_date", formatDate(date));
        }
        return push(router, new OemOrderController(args));
    }

    /** The list of the other issues of a title; singleIssue opens that one issue only. */
    public Controller openIssuesList(Router router, String cid, Date issueDate, String title, boolean singleIssue) {
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        if (issueDate != null) {
            args.putString("new_order_date", formatDate(issueDate));
        }
        args.putString("title", title);
        args.putBoolean("edition_mode", singleIssue);
        return push(router, new app.publications.PublicationDetailsController(args));
    }

    /** Opens an issue by cid and date (yyyyMMdd); the outcome answers requestCode. */
    public Controller openIssue(Router router, String cid, String serviceName, String issueDate, int requestCode) {
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        args.putString("new_order_date", issueDate);
        if (serviceName != null) {
            args.putString("service_name", serviceName);
        }
        args.putInt(BaseFragment2.ARG_REQUEST_CODE, requestCode);
        return push(router, new OemOrderController(args));
    }

    public Controller showIssue(Router router, String cid, String serviceName, Date issueDate) {
        // A request code of 0 is always passed here, so the screen still reports its outcome.
        return openIssue(router, cid, serviceName, issueDate != null ? formatDate(issueDate) : null, 0);
    }

    /** The issues of an answer of get-issues, over the screen of activity. */
    public void showIssues(Activity activity, GetIssuesResponse response) {
        // fromTopActivity prefers the activity in front over the one passed in.
        handleIssues(fromTopActivity(activity), response, false);
    }

    public void openIssues(Activity activity, GetIssuesResponse response) {
        handleIssues(fromTopActivity(activity), response, false);
    }

    public void showIssuesDialog(Router router, GetIssuesResponse response, boolean singleIssue) {
        // Without a router or an answer, nothing is shown.
        if (router == null || response == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", response);
        args.putBoolean("show_single_issue_as_latest", singleIssue);
        push(router, paymentOptions(args));
    }

    /** Shows what an answer of get-issues calls for: the payment options of its issue. */
    public void handleIssues(Activity activity, GetIssuesResponse response, boolean singleIssue) {
        showIssuesDialog(dialogRouter(activity), response, singleIssue);
    }

    // ---- payment ----

    /** The payment screen of an issue; extras hold the order that OrderHelper built. */
    public void openPayment(Activity activity, Bundle extras) {
        push(dialogRouter(activity), paymentOptions(extras));
    }

    /**
     * The payment confirmation of what args name (selected_bundle_product, selected_bundle,
     * selected_subscription or get_issues_response, with the billing_info on file); its outcome
     * answers requestCode.
     */
    public Controller openPayment(Router router, Bundle args, int requestCode) {
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        bundle.putInt(BaseFragment2.ARG_REQUEST_CODE, requestCode);
        return push(router, new PaymentConfirmationFragment(bundle));
    }

    /** Goes on after a sign-in that the payment flow asked for: back to the payment screen. */
    public void handleResult(Activity activity, Bundle bundle) {
        // Acts only when the sign-in was opened with return_to_payment. The sign-in's bundle then
        // becomes the payment screen's extras.
        if (bundle != null && bundle.getBoolean("return_to_payment", false)) {
            openPayment(activity, bundle);
        }
    }

    public void openBillingInfo(Router router, Parcelable billingInfo, Service service, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("billing_info", billingInfo);
        putService(args, service);
        args.putInt(BaseFragment2.ARG_REQUEST_CODE, requestCode);
        push(router, new BillingInfoFragment(args));
    }

    // ---- search and filters ----

    /**
     * The title search, with the extras of the intent: its filter ("filter"), else one that searches
     * the titles for the text of "search_text" (or of a "filter" given as text).
     */
    public void launchSearch(Router router, Intent intent) {
        Bundle args = intent != null && intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        openTitleSearch(router, args);
    }

    private void openTitleSearch(Router router, Bundle args) {
        // A NewspaperFilter already under "filter" is kept as is. Anything else there is replaced
        // by the default filter.
        if (!(args.get("filter") instanceof com.evsanor.pressreader.android.core.catalog.NewspaperFilter)) {
            com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter = filters.ViewSource.getDefaultFilter();
            // "search_text" wins over "filter". A value that is not a String leaves the query
            // null.
            Object text = args.containsKey("search_text") ? args.get("search_text") : args.get("filter");
            filter.query = text instanceof String ? (String) text : null;
            args.putParcelable("filter", filter);
        }
        push(router, new app.publications.PublicationsSearchController(args));
    }

    /** The search screen: trending tags, then the titles and articles that a typed query finds. */
    public void openContentSearch(Router router) {
        push(router, new app.publications.SearchHostFragment());
    }

    /** The titles that match a search inside an issue. */
    public void openSearchResults(Router router, Intent intent) {
        if (intent != null && intent.hasExtra("requestForResult")) {
            // Copies the code under the key the screens read, defaulting to 0.
            intent.putExtra(BaseFragment2.ARG_REQUEST_CODE, intent.getIntExtra("requestForResult", 0));
        }
        launchSearch(router, intent);
    }

    /** The trend filter that the search was last opened with; cleared when the trends are left. */
    private String trendFilter;

    public void clearTrendFilter() {
        trendFilter = null;
    }

    public void applySearchFilter(Router router, String filter) {
        // Kept until clearTrendFilter. The string is handed to the search as a text "filter",
        // which becomes the query.
        trendFilter = filter;
        Intent intent = new Intent();
        intent.putExtra("filter", filter);
        launchSearch(router, intent);
    }

    /** The catalog list for a filter of the filter screen. */
    public void openFilter(Router router, Object filter, boolean withDate, boolean withoutDate) {
        if (filter instanceof com.evsanor.pressreader.android.core.catalog.NewspaperFilter) {
            // the titles of a category, a country or a set of titles ("see all")
            push(router, new app.publications.PublicationsListController((com.evsanor.pressreader.android.core.catalog.NewspaperFilter) filter));
            return;
        }
        Bundle args = new Bundle();
        // Only a NewspaperFilter reaches the list above. Any other filter stored here is replaced
        // by the default filter in openTitleSearch.
        if (filter instanceof Parcelable) {
            args.putParcelable("filter", (Parcelable) filter);
        }
        args.putBoolean("with_date", withDate);
        openTitleSearch(router, args);
    }

    public void openBookFilter(Router router, Object filter) {
        Bundle args = new Bundle();
        if (filter instanceof Parcelable) {
            args.putParcelable("filter", (Parcelable) filter);
        }
        args.putBoolean("books", true);
        openTitleSearch(router, args);
    }

    /** A book's details (BookController, unless another screen is registered); args hold the book. */
    public void showBookDetails(Router router, Bundle args) {
        Class<? extends Controller> clazz = controllerRegistry.get(ControllerRegistry.BOOK_DETAILS);
        // A registered screen is built through create and may be null. The built-in BookController
        // always exists.
        push(router, clazz != null ? ControllerRegistry.create(clazz, args) : new app.library.view.BookController(args));
    }

    /**
     * Listen: reads the issue of the cid and day (yyyyMMdd) aloud, or the home feed when cid is
     * null.
     */
    public Controller openListen(Router router, String cid, String day) {
        Bundle args = new Bundle();
        if (cid != null) {
            args.putString("issue_cid", cid);
        }
        if (day != null) {
            args.putString("issue_date", day);
        }
        return push(router, new app.radio.RadioViewController(args));
    }

    // ---- helpers ----

    /** The product picker: on tablets the one that follows the payment state beside its list. */
    private Controller paymentOptions(Bundle args) {
        Class<? extends Controller> registered = controllerRegistry.get(ControllerRegistry.PAYMENT_OPTIONS);
        // A registered picker wins on every device.
        if (registered != null) {
            return ControllerRegistry.create(registered, args);
        }
        // The choice between tablet and phone is made on each call.
        return ViewStateUtils.isTablet() ? new TabletBundleFragment(args) : new PaymentOptionsController(args);
    }

    private static void putService(Bundle args, Service service) {
        // The service object is stored only when it is Parcelable. Its id is stored whenever it is
        // non-null.
        if (service instanceof Parcelable) {
            args.putParcelable("extra_service", (Parcelable) service);
        }
        if (service != null) {
            args.putLong("service_id", service.id);
        }
    }

    private static String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    /** Pushes controller on router with the default changes; null on either side does nothing. */
    private static Controller push(Router router, Controller controller) {
        // When either side is null, nothing is pushed, but the controller is still returned.
        if (router != null && controller != null) {
            router.pushController(RouterTransaction.with(controller));
        }
        return controller;
    }
}
