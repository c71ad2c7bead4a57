package navigation;

import android.os.Bundle;

import com.bluelinelabs.conductor.Controller;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import app.config2.AppConfig;
import app.consent.AuthorizationController;
import app.di.AppServices;
import app.galvibex.HomeController;
import app.handlers.Logger;
import app.galvibex.MultipleGalviBexController;
import app.home.MoreController;
import app.payment2.BaseFragment2;
import app.publications.HubController;

/**
 * The screen classes of the app by destination: the home screen that the configured layout calls
 * for, the tabs, and the screens that another one may be registered for.
 */
public final class ControllerRegistry {
    public static final String DESTINATION_HOME = "DESTINATION_SCREEN_HOME";
    public static final String DESTINATION_LOCAL_STORE = "DESTINATION_SCREEN_LOCAL_STORE";
    public static final String DESTINATION_LIBRARY = "DESTINATION_SCREEN_LIBRARY";
    public static final String DESTINATION_MORE = "DESTINATION_SCREEN_MORE";
    /** The reader of one article (app.reading.ArticleDetailsController) and the details of a book. */
    public static final String DESTINATION_ARTICLE = "DESTINATION_SCREEN_ARTICLE";
    public static final String BOOK_DETAILS = "DESTINATION_SCREEN_BOOK_DETAILS";

    /** The payment options screen, when another one is registered (see get). */
    public static final String PAYMENT_OPTIONS = "payment.PaymentOptionsController";

    /**
     * A registered class wins over the built-in choice in every lookup that reads this map.
     */
    private final Map<String, Class<? extends Controller>> registered = new HashMap<>();

    /** Puts clazz behind destination, in place of what the registry would find itself. */
    public void register(String destination, Class<? extends Controller> clazz) {
        // A later register for the same destination replaces the earlier one. A null clazz makes
        // the lookups fall back to the built-in choice.
        registered.put(destination, clazz);
    }

    /** The class put behind destination, or null. */
    public Class<? extends Controller> get(String destination) {
        return registered.get(destination);
    }

    /** The reader of an article: the registered one, else the article reader of the app. */
    public Class<? extends Controller> articleControllerClass() {
        Class<? extends Controller> clazz = registered.get(DESTINATION_ARTICLE);
        // The fallback, used when no article reader is registered.
        return clazz != null ? clazz : app.reading.ArticleDetailsController.class;
    }

    /** The home screen: the tabbed RSS home in the multiple-RSS layouts, else the feed home. */
    public Class<? extends Controller> homeControllerClass() {
        Class<? extends Controller> clazz = registered.get(DESTINATION_HOME);
        if (clazz != null) {
            return clazz;
        }
        // The settings are read on every call, so a change of layout mode takes effect on the next
        // lookup.
        AppConfig.HomeLayoutMode mode = AppServices.getInstance().getSettings().oemBuildParams.getHomeLayoutMode();
        // All three multiple-RSS modes use MultipleGalviBexController; every other mode gets the
        // feed home.
        if (mode == AppConfig.HomeLayoutMode.MULTIPLE_RSS || mode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS
                || mode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER) {
            return MultipleGalviBexController.class;
        }
        return HomeController.class;
    }

    /** The catalog tab; null when the configuration turns the catalog off. */
    public Class<? extends Controller> getCatalogClass() {
        // A registered catalog is returned even when the configuration turns the catalog off; only
        // the built-in one is gated.
        Class<? extends Controller> clazz = registered.get(DESTINATION_LOCAL_STORE);
        if (clazz != null) {
            return clazz;
        }
        AppConfig config = AppServices.getInstance().getSettings();
        return config.isCatalogAccessible() ? HubController.class : null;
    }

    /** The catalog screen that sign-in returns to. */
    public Class<? extends Controller> localStoreControllerClass() {
        Class<? extends Controller> clazz = registered.get(DESTINATION_LOCAL_STORE);
        // Unlike getCatalogClass, this ignores the configuration and never returns null.
        return clazz != null ? clazz : HubController.class;
    }

    public Class<? extends Controller> getMoreClass() {
        Class<? extends Controller> clazz = registered.get(DESTINATION_MORE);
        return clazz != null ? clazz : MoreController.class;
    }

    /** The My Library tab. */
    public Class<? extends Controller> libraryControllerClass() {
        Class<? extends Controller> clazz = registered.get(DESTINATION_LIBRARY);
        // The fallback is app.home.HomeController, a different class from the imported
        // HomeController used for the home screen.
        return clazz != null ? clazz : app.home.HomeController.class;
    }

    /** The full list of downloaded issues. */
    public Class<? extends Controller> downloads() {
        // Not looked up in the registry: registering a class cannot replace this screen.
        return app.home.MyLibraryFragment.class;
    }

    public Class<? extends Controller> authorizationControllerClass() {
        return AuthorizationController.class;
    }

    /**
     * The screen that a destination key of the onboarding and banner code names, built with
     * empty arguments; null for an unknown destination or a screen that is not in the app.
     */
    public BaseFragment2 createController(String destination) {
        Class<? extends Controller> clazz;
        if (DESTINATION_LOCAL_STORE.equals(destination)) {
            clazz = getCatalogClass();
        } else if (DESTINATION_HOME.equals(destination)) {
            clazz = homeControllerClass();
        } else if (DESTINATION_LIBRARY.equals(destination)) {
            clazz = libraryControllerClass();
        } else if (DESTINATION_MORE.equals(destination)) {
            clazz = getMoreClass();
        } else {
            // Other keys are served only when registered. An unknown key leaves clazz null, and
            // create then returns null.
            clazz = registered.get(destination);
        }
        Controller controller = create(clazz, new Bundle());
        // A screen that was built but is not a BaseFragment2 also gives null.
        return controller instanceof BaseFragment2 ? (BaseFragment2) controller : null;
    }

    /**
     * A new screen of that class: through its Bundle constructor when it has one (args may be
     * null), else through its no-argument constructor with args copied into its arguments. Null
     * for a null class or one that can't be built.
     */
    public static Controller create(Class<? extends Controller> clazz, Bundle args) {
        if (clazz == null) {
            return null;
        }
        try {
            // getConstructor finds public constructors only. A non-public Bundle constructor falls
            // through to the no-argument path.
            Constructor<? extends Controller> constructor = clazz.getConstructor(Bundle.class);
            // A null args becomes an empty Bundle, so the screen is never built with null.
            return constructor.newInstance(args != null ? args : new Bundle());
        } catch (NoSuchMethodException e) {
            try {
                Controller controller = clazz.getConstructor().newInstance();
                if (args != null) {
                    // Copies the entries into the screen's own arguments. A null args leaves them
                    // empty.
                    controller.getArgs().putAll(args);
                }
                return controller;
            } catch (Exception inner) {
                // Both failure paths log under the "PageController" tag and return null.
                Logger.error("PageController", inner);
                return null;
            }
        } catch (Exception e) {
            Logger.error("PageController", e);
            return null;
        }
    }
}
