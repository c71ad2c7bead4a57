/*
 * Builds the menu's two lookup tables. The first holds icon pairs keyed by MenuIconAlias value.
 * The second holds menu entries keyed by MenuItemType name, each with a view id, an optional bar
 * button name, a title string, an icon and a four-argument action. Icons are filled first because
 * every entry fetches its icon through getIcon and fails at construction if the icon is missing.
 * Each action receives a router, a Service, a hide-toolbar Boolean and a url string. The local
 * action classes call back into the shared PageController, while the other entries reuse singleton
 * action objects.
 */
package app.navigation;

import account.AccountDetailsController;

import app.navigation.NavigationBar;
import navigation.PageController;
import app.payment2.SignInController;

import kotlin.collections.MapsKt;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.MenuIconAlias;
import com.evsanor.pressreader.android.publications.model.MenuItemType;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NavigationMenu {
    /**
     * Every local action reads this when tapped. It also supplies the config that names the
     * catalog and more screen classes.
     */
    public final PageController navigation;
    /**
     * Filled before items, because getIcon reads this map while the entries are built.
     */
    public final Map<String, NavigationIcon> icons;
    /**
     * Keyed by MenuItemType.name(), not by the alias strings used as keys in icons.
     */
    public final Map<String, NavigationItem> items;

    public NavigationMenu(PageController controller) {
        // A null controller throws here, before any field is set.
        Intrinsics.checkNotNullParameter(controller, "navigation");
        this.navigation = controller;
        // The size must equal the number of slots filled below, 0 to 18. A slot left null would
        // make mapOf fail when it reads the pair.
        Pair[] icons = new Pair[19];
        String value = MenuIconAlias.HOME.getValue();
        // Home passes two different drawables, a plain one and a _filled one. Most entries below
        // pass the same drawable in both positions.
        NavigationIcon navigationIcon = new NavigationIcon(R.drawable.ic_home, R.drawable.ic_home_filled);
        icons[0] = new Pair(value, navigationIcon);
        icons[1] = new Pair(MenuIconAlias.CATALOG.getValue(), new NavigationIcon(R.drawable.ic_search, R.drawable.ic_search));
        icons[2] = new Pair(MenuIconAlias.PRINT_EDITION.getValue(), new NavigationIcon(R.drawable.ic_print_edition, R.drawable.ic_print_edition));
        icons[3] = new Pair(MenuIconAlias.LIBRARY.getValue(), new NavigationIcon(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled));
        icons[4] = new Pair(MenuIconAlias.MORE.getValue(), new NavigationIcon(R.drawable.ic_more, R.drawable.ic_more));
        icons[5] = new Pair(MenuIconAlias.ACCOUNT.getValue(), new NavigationIcon(R.drawable.ic_account, R.drawable.ic_account_filled));
        icons[6] = new Pair(MenuIconAlias.SUBSCRIPTIONS.getValue(), new NavigationIcon(R.drawable.ic_monetization, R.drawable.ic_monetization));
        icons[7] = new Pair(MenuIconAlias.WEBVIEW.getValue(), new NavigationIcon(R.drawable.ic_more_online_view, R.drawable.ic_more_online_view));
        icons[8] = new Pair(MenuIconAlias.SETTINGS.getValue(), new NavigationIcon(R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp));
        icons[9] = new Pair(MenuIconAlias.WEATHER1.getValue(), new NavigationIcon(R.drawable.ic_weather_1, R.drawable.ic_weather_1));
        icons[10] = new Pair(MenuIconAlias.WEATHER2.getValue(), new NavigationIcon(R.drawable.ic_weather_2, R.drawable.ic_weather_2));
        icons[11] = new Pair(MenuIconAlias.SEND_FEEDBACK.getValue(), new NavigationIcon(R.drawable.ic_feedback, R.drawable.ic_feedback));
        icons[12] = new Pair(MenuIconAlias.CUSTOMER_SUPPORT.getValue(), new NavigationIcon(R.drawable.ic_customer_service, R.drawable.ic_customer_service));
        icons[13] = new Pair(MenuIconAlias.ABOUT.getValue(), new NavigationIcon(R.drawable.ic_info_new, R.drawable.ic_info_new));
        icons[14] = new Pair(MenuIconAlias.SPORTS.getValue(), new NavigationIcon(R.drawable.ic_menu_sports, R.drawable.ic_menu_sports));
        icons[15] = new Pair(MenuIconAlias.FINANCIAL.getValue(), new NavigationIcon(R.drawable.ic_menu_financial, R.drawable.ic_menu_financial));
        icons[16] = new Pair(MenuIconAlias.OBITUARIES.getValue(), new NavigationIcon(R.drawable.ic_menu_obituaries, R.drawable.ic_menu_obituaries));
        icons[17] = new Pair(MenuIconAlias.PODCASTS.getValue(), new NavigationIcon(R.drawable.ic_menu_podcasts, R.drawable.ic_menu_podcasts));
        icons[18] = new Pair(MenuIconAlias.PUZZLES.getValue(), new NavigationIcon(R.drawable.ic_menu_puzzles, R.drawable.ic_menu_puzzles));
        // mapOf keeps the array order for iteration. If two aliases ever had the same value, the
        // later pair would replace the earlier one.
        this.icons = MapsKt.mapOf(icons);
        // Sixteen slots, indices 0 to 15, each filled by one assignment below.
        Pair[] items = new Pair[16];
        String name = MenuItemType.HOME.name();
        NavigationBar.NavigationButtonName navigationButtonName = NavigationBar.NavigationButtonName.HOME;
        // getIcon returns null for an alias absent from icons. checkNotNull then throws, so a bad
        // alias fails when the menu is built rather than when the entry is tapped.
        NavigationIcon icon = getIcon(MenuIconAlias.HOME.getValue());
        Intrinsics.checkNotNull(icon);
        // This local class captures NavigationMenu.this, so each tap goes through the navigation
        // field. The router is handed on as given, with no null check.
        final class HomeAction extends Lambda implements Function4 {
            HomeAction() {
                // super(4) gives the Lambda base an arity of four, matching Function4.
                super(4);
            }

            @Override
            public Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
                NavigationMenu.this.navigation.openHome((Router) routerArg);
                return Unit.INSTANCE;
            }
        }
        HomeAction homeAction = new HomeAction();
        // NavigationItem arguments in order: view id, bar button name (null for several later
        // entries), title string, icon and action.
        items[0] = new Pair(name, new NavigationItem(R.id.tab_home, navigationButtonName, R.string.navigation_home, icon, homeAction));
        NavigationIcon catalogIcon = getIcon(MenuIconAlias.CATALOG.getValue());
        Intrinsics.checkNotNull(catalogIcon);
        final class CatalogAction extends Lambda implements Function4 {
            CatalogAction() {
                super(4);
            }

            @Override
            public Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
                PageController controller = NavigationMenu.this.navigation;
                // the catalog screen is optional in the configuration
                Class catalogClass = controller.config.getCatalogClass();
                // With no catalog class configured, a tap does nothing at all, not even a pop of
                // the back stack.
                if (catalogClass != null) {
                    controller.navigateTo((Router) routerArg, catalogClass);
                }
                return Unit.INSTANCE;
            }
        }
        // The catalog entry uses the tab_local_store view and the LOCAL_STORE button rather than a
        // catalog-named one.
        items[1] = new Pair(MenuItemType.CATALOG.name(), new NavigationItem(R.id.tab_local_store, NavigationBar.NavigationButtonName.LOCAL_STORE, R.string.catalog_title, catalogIcon, new CatalogAction()));
        NavigationIcon libraryIcon = getIcon(MenuIconAlias.LIBRARY.getValue());
        Intrinsics.checkNotNull(libraryIcon);
        final class LibraryAction extends Lambda implements Function4 {
            LibraryAction() {
                super(4);
            }

            @Override
            public Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
                NavigationMenu.this.navigation.openLibrary((Router) routerArg);
                return Unit.INSTANCE;
            }
        }
        items[2] = new Pair(MenuItemType.LIBRARY.name(), new NavigationItem(R.id.tab_my_library, NavigationBar.NavigationButtonName.MY_LIBRARY, R.string.navigation_my_library, libraryIcon, new LibraryAction()));
        NavigationIcon moreIcon = getIcon(MenuIconAlias.MORE.getValue());
        Intrinsics.checkNotNull(moreIcon);
        final class MoreAction extends Lambda implements Function4 {
            MoreAction() {
                super(4);
            }

            @Override
            public Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
                PageController controller = NavigationMenu.this.navigation;
                // Unlike the catalog action, this passes the configured more class on with no null
                // check.
                controller.navigateTo((Router) routerArg, controller.config.getMoreClass());
                return Unit.INSTANCE;
            }
        }
        items[3] = new Pair(MenuItemType.MORE.name(), new NavigationItem(R.id.tab_more, NavigationBar.NavigationButtonName.MORE, R.string.navigation_more, moreIcon, new MoreAction()));
        NavigationIcon accountIcon = getIcon(MenuIconAlias.ACCOUNT.getValue());
        Intrinsics.checkNotNull(accountIcon);
        final class AccountAction extends Lambda implements Function4 {
            AccountAction() {
                super(4);
            }

            @Override
            public Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
                Router router = (Router) routerArg;
                Service service = (Service) serviceArg;
                // Starts true, so a null url and an empty url both fall through to the account
                // screen. For url "" the length is 0, the flag stays true, and the stack is popped
                // and the account controller pushed.
                boolean isUrlEmpty = true;
                boolean booleanValue = ((Boolean) hideToolbarArg).booleanValue();
                String url = (String) urlArg;
                if (url != null) {
                    if (url.length() != 0) {
                        isUrlEmpty = false;
                    }
                    if (!isUrlEmpty) {
                        // A non-empty url takes priority. It opens through the router's activity
                        // (null when there is no router), and the back stack is left untouched.
                        NavigationMenu.this.navigation.openUrl(router == null ? null : router.getActivity(), url);
                        return Unit.INSTANCE;
                    }
                }
                if (router != null) {
                    router.popToRoot();
                }
                // Built from the service argument. The flag is stored under "hideToolbar" in its
                // args, and only then is updateToolbarVisibility called.
                AccountDetailsController newInstance = AccountDetailsController.newInstance(service);
                newInstance.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
                newInstance.getArgs().putBoolean("hideToolbar", booleanValue);
                newInstance.updateToolbarVisibility();
                if (router != null) {
                    Intrinsics.checkParameterIsNotNull(newInstance, "controller");
                    // RouterTransaction.with leaves the tag and both change handlers at their
                    // defaults.
                    router.pushController(RouterTransaction.with(newInstance));
                }
                return Unit.INSTANCE;
            }
        }
        items[4] = new Pair(MenuItemType.ACCOUNT.name(), new NavigationItem(R.id.button_account, NavigationBar.NavigationButtonName.ACCOUNTS, R.string.settings_my_account, accountIcon, new AccountAction()));
        NavigationIcon subscriptionsIcon = getIcon(MenuIconAlias.SUBSCRIPTIONS.getValue());
        Intrinsics.checkNotNull(subscriptionsIcon);
        // SubscriptionsAction holds no reference to this menu, so one shared instance serves here.
        // It has no bar button name.
        items[5] = new Pair(MenuItemType.SUBSCRIPTIONS.name(), new NavigationItem(R.id.button_subscriptions, null, R.string.perf_my_subscriptions, subscriptionsIcon, SubscriptionsAction.INSTANCE));
        NavigationIcon webViewIcon = getIcon(MenuIconAlias.WEBVIEW.getValue());
        Intrinsics.checkNotNull(webViewIcon);
        final class WebViewAction extends Lambda implements Function4 {
            WebViewAction() {
                super(4);
            }

            @Override
            public Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
                Router router = (Router) routerArg;
                // The url is passed to openUrl exactly as received, with none of the null or empty
                // checks the account action makes.
                NavigationMenu.this.navigation.openUrl(router == null ? null : router.getActivity(), (String) urlArg);
                return Unit.INSTANCE;
            }
        }
        items[6] = new Pair(MenuItemType.WEBVIEW.name(), new NavigationItem(R.id.button_online_view, NavigationBar.NavigationButtonName.WEBVIEW, R.string.description, webViewIcon, new WebViewAction()));
        NavigationIcon settingsIcon = getIcon(MenuIconAlias.SETTINGS.getValue());
        Intrinsics.checkNotNull(settingsIcon);
        final class SettingsAction extends Lambda implements Function4 {
            SettingsAction() {
                super(4);
            }

            @Override
            public Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
                Router router = (Router) routerArg;
                boolean booleanValue = ((Boolean) hideToolbarArg).booleanValue();
                if (router != null) {
                    router.popToRoot();
                }
                // The stack is popped in every case, but settings open only when the flag is
                // false. With true, the tap ends on the root screen.
                if (!booleanValue) {
                    NavigationMenu.this.navigation.openSettings(router, 1);
                }
                return Unit.INSTANCE;
            }
        }
        items[7] = new Pair(MenuItemType.SETTINGS.name(), new NavigationItem(R.id.button_settings, null, R.string.more_settings, settingsIcon, new SettingsAction()));
        NavigationIcon feedbackIcon = getIcon(MenuIconAlias.SEND_FEEDBACK.getValue());
        Intrinsics.checkNotNull(feedbackIcon);
        // SendFeedbackAction needs a router with an activity. Otherwise it throws before any
        // dialog is shown.
        items[8] = new Pair(MenuItemType.SEND_FEEDBACK.name(), new NavigationItem(R.id.button_feedback, null, R.string.more_send_us_feedback, feedbackIcon, SendFeedbackAction.INSTANCE));
        NavigationIcon customerSupportIcon = getIcon(MenuIconAlias.CUSTOMER_SUPPORT.getValue());
        Intrinsics.checkNotNull(customerSupportIcon);
        // Customer support reuses the CustomerServiceAction singleton, which pops to root and
        // pushes its own screen.
        items[9] = new Pair(MenuItemType.CUSTOMER_SUPPORT.name(), new NavigationItem(R.id.button_customer_service, null, R.string.customer_service, customerSupportIcon, CustomerServiceAction.INSTANCE));
        NavigationIcon aboutIcon = getIcon(MenuIconAlias.ABOUT.getValue());
        Intrinsics.checkNotNull(aboutIcon);
        final class AboutAction extends Lambda implements Function4 {
            AboutAction() {
                super(4);
            }

            @Override
            public Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
                Router router = (Router) routerArg;
                if (router != null) {
                    router.popToRoot();
                }
                // After the pop, navigation targets SignInController by class, not a class taken
                // from config.
                NavigationMenu.this.navigation.navigateTo(router, SignInController.class);
                return Unit.INSTANCE;
            }
        }
        items[10] = new Pair(MenuItemType.ABOUT.name(), new NavigationItem(R.id.button_about, null, R.string.more_about, aboutIcon, new AboutAction()));
        // Bookmarks, hotspots, blog, help and order each take the ABOUT icon and the button_about
        // view id. Each keeps its own title string and singleton action.
        NavigationIcon bookmarksIcon = getIcon(MenuIconAlias.ABOUT.getValue());
        Intrinsics.checkNotNull(bookmarksIcon);
        items[11] = new Pair(MenuItemType.BOOKMARKS.name(), new NavigationItem(R.id.button_about, null, R.string.bookmarks, bookmarksIcon, BookmarksAction.INSTANCE));
        NavigationIcon hotspotIcon = getIcon(MenuIconAlias.ABOUT.getValue());
        Intrinsics.checkNotNull(hotspotIcon);
        items[12] = new Pair(MenuItemType.HOTSPOT.name(), new NavigationItem(R.id.button_about, null, R.string.hotspots, hotspotIcon, HotspotsAction.INSTANCE));
        NavigationIcon blogIcon = getIcon(MenuIconAlias.ABOUT.getValue());
        Intrinsics.checkNotNull(blogIcon);
        items[13] = new Pair(MenuItemType.BLOG.name(), new NavigationItem(R.id.button_about, null, R.string.blog, blogIcon, BlogAction.INSTANCE));
        NavigationIcon helpIcon = getIcon(MenuIconAlias.ABOUT.getValue());
        Intrinsics.checkNotNull(helpIcon);
        items[14] = new Pair(MenuItemType.HELP.name(), new NavigationItem(R.id.button_about, null, R.string.help_center, helpIcon, HelpAction.INSTANCE));
        NavigationIcon orderIcon = getIcon(MenuIconAlias.ABOUT.getValue());
        Intrinsics.checkNotNull(orderIcon);
        items[15] = new Pair(MenuItemType.ORDER.name(), new NavigationItem(R.id.button_about, null, R.string.order_subscribe, orderIcon, OrderAction.INSTANCE));
        // Built last, once all sixteen slots hold a pair. After this, neither map changes.
        this.items = MapsKt.mapOf(items);
    }

    /**
     * Plain map lookup that returns null for an unknown alias instead of throwing. This is why
     * every call in the constructor is followed by checkNotNull.
     */
    public final NavigationIcon getIcon(String str) {
        return this.icons.get(str);
    }
}
