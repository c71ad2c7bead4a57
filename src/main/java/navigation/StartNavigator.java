package navigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.MenuItemType;

import java.util.concurrent.TimeUnit;

import app.config2.AppConfig;
import app.consent.AuthorizationController;
import app.account.UserStateLoader;
import app.consent.ServiceCallable;
import app.core.UserState;
import app.di.AppServices;
import app.home.BaseSplashController;
import app.home.FreeTrialExpiredController;
import app.home.SplashController2;
import app.navigation.ConductorActivity;
import app.navigation.NavigationItem;
import app.navigation.NavigationMenu;
import app.payment2.BaseFragment2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * What the splash screens' buttons and states do in the activity. The start-up behind the splash
 * finds (or, on a first start, creates) the service the app reads; then a signed-in user goes on
 * to the home screen (through the free-trial page when the account's trial has ended), and a
 * signed-out one sees the sign-in buttons when the configuration shows them on the splash at that
 * time (once, every day or every time), else the home screen. Dismissing the splash shows the home
 * screen, sign in opens sign-in (and a completed sign-in the home screen), try for free opens
 * sign-up.
 */
public final class StartNavigator implements BaseSplashController.SplashCallback, SplashController2.SplashCallback,
        FreeTrialExpiredController.FreeTrialActions {
    /** Preference (of the "splash" preferences) of the time the sign-in buttons were last shown. */
    public static final String LOGIN_SHOWN_AT = "splash_login_shown_at";

    /**
     * The activity whose routers this navigator pushes to; set once and never replaced.
     */
    public final ConductorActivity activity;
    public final PageController pageController;
    /**
     * The running start-up; stop() disposes it. It stays null until start() runs.
     */
    private Disposable startup;
    /** The intent of a link that the app was opened with; its page opens when the start-up ends. */
    public Intent link;

    public StartNavigator(ConductorActivity activity, PageController pageController) {
        this.activity = activity;
        this.pageController = pageController;
    }

    /** The splash screen: a new one, whose callback is this; the one of a signed-out-only app asks for an account. */
    public BaseFragment2 createSplash() {
        AppConfig config = AppServices.getInstance().getSettings();
        if (config.oemBuildParams.getMandatoryAuthorization()) {
            SplashController2 splash = new SplashController2();
            splash.listener = this;
            return splash;
        }
        app.home.SplashViewController splash = new app.home.SplashViewController();
        splash.listener = this;
        return splash;
    }

    public static boolean isSplash(Controller controller) {
        return controller instanceof BaseSplashController || controller instanceof SplashController2;
    }

    /** Makes this the callback of splash. */
    public void attach(Controller splash) {
        if (splash instanceof BaseSplashController) {
            ((BaseSplashController) splash).listener = this;
        } else if (splash instanceof SplashController2) {
            ((SplashController2) splash).listener = this;
        }
    }

    /** Runs the start-up with the splash in its loading state. */
    public void start(final Controller splash) {
        // Attached before the loading state, so button taps on this splash already come here.
        attach(splash);
        onLoading();
        showLoading(splash);
        // loadService blocks, so it runs on the io scheduler. Results come back on the main thread
        // because onStartupEnd pushes controllers and changes the splash views.
        startup = Single.fromCallable(StartNavigator::loadService)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(service -> {
                    // The link opens only after the start-up has chosen its screen, so the link's
                    // page goes on top of it.
                    onStartupEnd(splash, service, service.userState);
                    openLink();
                }, error -> {
                    // A failed start-up is handled as signed out: with a null service, the sign-in
                    // buttons or the home screen follow.
                    onStartupEnd(splash, null, null);
                    openLink();
                });
    }

    /**
     * Clears the link after opening it, so a link opens at most once.
     */
    private void openLink() {
        if (link != null) {
            pageController.openLink(activity, link);
            link = null;
        }
    }

    /**
     * The service the app reads (created on a first start); for a signed-in account, with the
     * user state that the service reports for it (get-user-state). Blocks.
     */
    static Service loadService() {
        // A null service leaves no user state; it is returned as null.
        Service service = ServiceCallable.INSTANCE.call();
        if (service != null && service.isSignedIn()) {
            service.userState = UserStateLoader.load(service);
        }
        return service;
    }

    public void stop() {
        if (startup != null) {
            startup.dispose();
        }
    }

    /** Where the start-up leads, for the service it found and the account's user state. */
    public void onStartupEnd(Controller splash, Service service, UserState state) {
        // The signed-in path never writes LOGIN_SHOWN_AT.
        if (service != null && service.isSignedIn()) {
            // With no user state, or a trial that has not ended, a signed-in user goes straight
            // home.
            if (state != null && state.hasTrial && state.isExpired()) {
                showFreeTrialExpired(state);
            } else {
                onDismiss();
            }
            return;
        }
        if (isLoginDue()) {
            // Recorded before the buttons show. Once then shows only the first time, and EveryDay
            // counts from this moment.
            preferences().edit().putLong(LOGIN_SHOWN_AT, System.currentTimeMillis()).apply();
            showButtons(splash);
        } else {
            onDismiss();
        }
    }

    /**
     * Whether a signed-out user sees the sign-in buttons now: always where an account is required;
     * else when the splash offers sign-in and the frequency calls for it (once: never shown
     * before; every day: not within the configured days, at least one; every time; never).
     */
    public boolean isLoginDue() {
        AppConfig.OemBuildParams params = AppServices.getInstance().getSettings().oemBuildParams;
        // A required account outranks the show-splash-login flag.
        if (params.getMandatoryAuthorization()) {
            return true;
        }
        if (!params.getShowSplashLogin()) {
            return false;
        }
        // 0 when the buttons were never shown. Under EveryDay, now minus 0 always passes the
        // limit, so the first start shows them.
        long shownAt = preferences().getLong(LOGIN_SHOWN_AT, 0L);
        switch (params.getSplashScreenLoginFrequency()) {
            case EveryTime:
                return true;
            case EveryDay:
                // Zero or negative days count as 1. For example, 3 days gives 259,200,000 ms.
                long days = Math.max(1, params.getSplashScreenLoginFrequencyDays());
                // If the clock has gone back past shownAt, the difference is negative and nothing
                // is due.
                return System.currentTimeMillis() - shownAt >= TimeUnit.DAYS.toMillis(days);
            case Once:
                return shownAt == 0L;
            // Any other frequency never shows the buttons.
            default:
                return false;
        }
    }

    private SharedPreferences preferences() {
        // A private "splash" preferences file, separate from the app's other preferences.
        return activity.getSharedPreferences("splash", Context.MODE_PRIVATE);
    }

    private static void showLoading(Controller splash) {
        if (splash instanceof BaseSplashController) {
            ((BaseSplashController) splash).showLoadingState();
        } else if (splash instanceof SplashController2) {
            ((SplashController2) splash).showLoadingState();
        }
    }

    private static void showButtons(Controller splash) {
        if (splash instanceof BaseSplashController) {
            ((BaseSplashController) splash).showButtonsState();
        } else if (splash instanceof SplashController2) {
            ((SplashController2) splash).showButtonsState();
        }
    }

    /** The free-trial page over the home screen; this answers its buttons. */
    void showFreeTrialExpired(UserState state) {
        // Home opens first; the free-trial page is then pushed over it on the dialog router.
        onDismiss();
        Bundle args = new Bundle();
        args.putBoolean("IS_FREE_TRIAL_EXPIRED", true);
        FreeTrialExpiredController page = new FreeTrialExpiredController(args);
        page.listener = this;
        activity.getDialogRouter().pushController(RouterTransaction.with(page));
    }

    @Override
    public void onSignIn() {
        // The second argument is false, which opens sign-in rather than sign-up.
        pageController.showLogin(dialogRouter(), false, false, null);
    }

    @Override
    public void onTryForFree() {
        // The second argument is true, which opens sign-up.
        pageController.showLogin(dialogRouter(), true, false, null);
    }

    @Override
    public void onLoading() {
        AppServices.getInstance().appSession.showSplash();
    }

    /** A sign-in opened from the splash succeeded: the home screen follows. */
    @Override
    public boolean onActivityResult(BaseFragment2 requestFragment, int requestCode, Intent data) {
        // Only results from a sign-in page count. Returning false leaves other results to the
        // caller.
        if (requestFragment instanceof AuthorizationController) {
            onDismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        pageController.openHome(activity.getRouter());
    }

    /** Subscribe on the free-trial page: the subscriptions page of the menu. */
    @Override
    public void onSubscribe() {
        // The dialogs close first, so the subscriptions page is not left under the free-trial
        // page.
        closeDialogs();
        NavigationItem item = new NavigationMenu(pageController).items.get(MenuItemType.SUBSCRIPTIONS.name());
        item.invoke(activity.getRouter(), app.util.ServiceAccess.getService(), false, null);
    }

    @Override
    public void onMaybeLater() {
        closeDialogs();
    }

    private void closeDialogs() {
        Router dialogs = activity.getDialogRouter();
        // The backstack is emptied only when a dialog router exists and holds a controller.
        if (dialogs != null && dialogs.hasRootController()) {
            dialogs.setBackstack(new java.util.ArrayList<RouterTransaction>(), null);
        }
    }

    private Router dialogRouter() {
        // Falls back to the main router when the activity has no dialog router.
        return activity.getDialogRouter() != null ? activity.getDialogRouter() : activity.getRouter();
    }
}
