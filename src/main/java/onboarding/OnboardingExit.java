package onboarding;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import app.analytics.AppNavigator;
import app.di.AppServices;
import app.navigation.ConductorActivity;
import config.NetworkManager;
import io.reactivex.schedulers.Schedulers;
import model.NavigationEvent;
import navigation.ControllerRegistry;
import navigation.PageController;
import onboarding2.OnboardingManager;
import onboarding2.OnboardingStatus;
import sync.ServiceTasks;

/**
 * Leaving the onboarding picker. Continue, Skip or Done (a destination) pass the onboarding: the
 * passed flag is set, the status COMPLETED is kept for the service (on the device and on the
 * service), and, when titles were picked, the destination is told to show the "all set" banner;
 * then the destination opens. Back closes the picker; on the first run it counts as cancelled.
 */
public final class OnboardingExit {
    public static final String BACK = "DESTINATION_SCREEN_BACK";
    /** Preference (followed by the destination key) that asks a screen to show the finished banner. */
    public static final String BANNER_KEY = "need_show_onboarding_finished_banner";

    private OnboardingExit() {
    }

    public static void leave(OnboardingFragment fragment, NavigationEvent.Navigate event) {
        AppServices services = AppServices.getInstance();
        NetworkManager networkManager = services.getNetworkManager();
        // Read before completeOnboarding runs, so it reflects the state on entry.
        boolean firstRun = !networkManager.isOnboardingPassed();
        boolean back = BACK.equals(event.direction);
        Service service = services.getSubscriptionStore().getActiveService();
        if (!back) {
            networkManager.completeOnboarding();
            OnboardingManager.instance.finishOnboarding(false);
            if (service != null) {
                // Sent on the io scheduler without waiting. Errors are dropped, so a failed send
                // does not stop the exit.
                io.reactivex.Completable.wrap(new ServiceTasks(service, 10).apply(OnboardingStatus.COMPLETED)).subscribeOn(Schedulers.io())
                        .onErrorComplete().subscribe();
            }
            // A skipped picker sets no banner.
            if (!event.skipped) {
                // One flag per destination: the key is BANNER_KEY followed by the direction, so
                // each screen reads its own.
                networkManager.preferences.edit().putBoolean(BANNER_KEY + event.direction, true).apply();
            }
        } else if (firstRun) {
            OnboardingManager.instance.finishOnboarding(true);
        }
        // Tracked on every exit: Close for back, Proceed otherwise.
        services.tracker.trackOnboarding(AppNavigator.OnboardingStep.PersonalizationCompleted,
                back ? AppNavigator.DialogAction.Close : AppNavigator.DialogAction.Proceed, AppNavigator.HomeTab.Publications);
        // The routers and the activity are taken before the picker is popped.
        Router router = fragment.getRouter();
        PageController pages = services.pageController;
        ConductorActivity activity = fragment.getActivityAsMain();
        Router main = activity != null ? activity.mainRouter() : null;
        if (router != null) {
            router.popController(fragment);
        }
        if (back) {
            // Back opens home only when the main router is empty, so the screen is not left blank.
            if (main != null && !main.hasRootController()) {
                pages.openHome(main);
            }
            return;
        }
        if (ControllerRegistry.DESTINATION_HOME.equals(event.direction)) {
            // Falls back to the picker's router when there is no main router.
            pages.openHome(main != null ? main : router);
            return;
        }
        Controller destination = pages.controllerRegistry.createController(event.direction);
        // An unknown destination, or a missing activity, leaves only the pop.
        if (destination != null && main != null) {
            pages.navigateTo(main, destination.getClass());
        }
    }
}
