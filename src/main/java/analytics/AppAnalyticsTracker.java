/*
 * Turns app navigation and user actions into analytics events. Most AppNavigator callbacks either
 * call trackScreen, which logs a screen_view with a screen name and class, or log a named event
 * with a few parameters, and several callbacks have empty bodies. Every event goes through the
 * inner EventLogger, which turns the Bundle values into strings, merges in the shared
 * userProperties map and the event name, then hands the map to Analytics2 and flushes.
 * userProperties is filled by addAppProperties, which the constructor wires to login and logout
 * events on the EventBus, so until one of them fires or addAppProperties is called, events carry
 * only their own parameters.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import articles.Article;
import bus.EventBus;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import events.LoginEvent;
import events.LogoutEvent;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import metrics.Analytics2;
import app.util.ServiceAccess;
import app.analytics.AppNavigator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class AppAnalyticsTracker implements AppNavigator {
    /**
     * Read only in addAppProperties, to fetch the app label string resource.
     */
    public final Context context;
    public final AppAnalyticsTracker.EventLogger eventLogger;
    /**
     * Insertion-ordered properties copied into every logged event; a key here replaces an event
     * parameter of the same name.
     */
    public final Map<String, String> userProperties;

    public AppAnalyticsTracker(Context context) {
        this.context = context;
        eventLogger = new AppAnalyticsTracker.EventLogger();
        userProperties = new LinkedHashMap<>();
        // Both subscriptions rebuild the same two properties, so the stored auth id follows
        // whichever service is current when the login or logout event arrives.
        EventBus.instance.listen(LoginEvent.class).subscribe(event -> addAppProperties());
        EventBus.instance.listen(LogoutEvent.class).subscribe(event -> addAppProperties());
    }

    @Override
    public void openSettings(Activity activity) {
        trackScreen("screen_auth_social_sign_up", null);
    }

    @Override
    public void openCollection(Activity activity, Collection collection) {
        // The collection name is part of the screen name, so a collection named Sports is reported
        // as the screen Bookmarks - Sports.
        trackScreen("Bookmarks - " + collection.name, "PR_Bookmarks");
    }

    @Override
    public void openSearch(Activity activity) {
        trackScreen("My Subscription", "PR_MySubscriptions");
    }

    @Override
    public void openHelp(Activity activity) {
        trackScreen("screen_explore_supplement_screen", null);
    }

    @Override
    public void openProfile(Activity activity) {
        trackScreen("screen_free_trial", null);
    }

    @Override
    public void openCatalog(Activity activity) {
        trackScreen("screen_explore_publication_details", null);
    }

    @Override
    public void openUrl(String selection) {
        // This is a plain event rather than a screen view; the selection string is its only
        // parameter.
        eventLogger.logEvent("PR_Main_Menu", BundleKt.bundleOf(new Pair<>("selection", selection)));
    }

    /**
     * Records nothing, like the other empty overrides further down.
     */
    @Override
    public void refreshLibrary() {
    }

    @Override
    public void openDownloads(Activity activity) {
        trackScreen("screen_auth_sign_in", null);
    }

    @Override
    public void openLogin(Activity activity) {
        trackScreen("Downloaded", "PR_Downloaded");
    }

    @Override
    public void openArticle(Activity activity, Article article) {
        // The slug serves as the screen name, so each article is reported as its own screen.
        String slug = article.getSlug();
        trackScreen(slug, "PR_Article_Text");
    }

    @Override
    public void showError(String method) {
        eventLogger.logEvent("sign_up", BundleKt.bundleOf(new Pair<>("method", method)));
    }

    @Override
    public void openSplash(Activity activity) {
        trackScreen("screen_splash", null);
    }

    @Override
    public void trackShare(AppNavigator.ShareContentType type, String title) {
        AppAnalyticsTracker.EventLogger logger = eventLogger;
        Pair[] params = new Pair[2];
        // The enum constant's name() string is sent, not a display value.
        String content = type.name();
        params[0] = new Pair<>("content", content);
        params[1] = new Pair<>("title", title);
        logger.logEvent("PR_Shared", BundleKt.bundleOf(params));
    }

    @Override
    public void showArticleMenu(Activity activity, Article article) {
        trackScreen("Comments list for " + article.getSlug(), "PR_Comments");
    }

    @Override
    public void openIssueMenu(Activity activity, MyLibraryItem newspaper) {
        String issueSlug = newspaper.getIssue().getSlug();
        // The date is put in its own Bundle and appended after screen_name and screen_class,
        // giving keys in that order; EventLogger later sends the Long from getTime() as its
        // decimal string.
        Pair[] dateParams = new Pair[1];
        Long date = newspaper.getIssue().getDate().getTime();
        dateParams[0] = new Pair<>("date", date);
        Bundle bundle = BundleKt.bundleOf(dateParams);
        AppAnalyticsTracker.EventLogger logger = eventLogger;
        Bundle screenBundle = BundleKt.bundleOf(new Pair<>("screen_name", issueSlug), new Pair<>("screen_class", "PR_Replica"));
        screenBundle.putAll(bundle);
        logger.logEvent("screen_view", screenBundle);
    }

    @Override
    public void openFeedSection(Activity activity, String query, AppNavigator.FeedSection section) {
        // The screen name has the form Search Results for <query> (<section value>).
        trackScreen("Search Results for " + query + " (" + section.getValue() + ")", "PR_Search");
    }

    @Override
    public void openPremium(Activity activity) {
        trackScreen("For You", "PR_Feed_Flow");
    }

    /**
     * Shared by most screen callbacks. A null screenClass still goes into the Bundle, and
     * EventLogger turns it into the text null, so screens without a class report screen_class as
     * null.
     */
    public final void trackScreen(String screenName, String screenClass) {
        eventLogger.logEvent("screen_view", BundleKt.bundleOf(new Pair<>("screen_name", screenName), new Pair<>("screen_class", screenClass)));
    }

    @Override
    public void addToCatalog(CatalogItem catalogItem) {
        AppAnalyticsTracker.EventLogger logger = eventLogger;
        Pair[] params = new Pair[1];
        String title = catalogItem.getTitle();
        params[0] = new Pair<>("title", title);
        // Same title-only payload as previewItem, sent under the favorite-added event name.
        logger.logEvent("PR_Favorite_Added", BundleKt.bundleOf(params));
    }

    @Override
    public void clearCache() {
        // With a null Bundle the event carries only the user properties and its name.
        eventLogger.logEvent("PR_Signin_Form", null);
    }

    /**
     * Overwrites both keys on every call, so repeated login or logout events just refresh them.
     * When there is no current service, or its id is null, the id is stored as an empty string
     * rather than left out, so the key is always present once this has run.
     */
    public final void addAppProperties() {
        Map<String, String> properties = userProperties;
        Service service = ServiceAccess.getCurrentService();
        String authId = "";
        if (service != null) {
            String serviceAuthId = service.getAuth0Id();
            if (serviceAuthId != null) {
                authId = serviceAuthId;
            }
        }
        properties.put("auth0", authId);
        Map<String, String> appProperties = userProperties;
        // Uses the Context passed to the constructor to look up the label each time this runs.
        String appName = context.getString(R.string.app_label);
        appProperties.put("app_name", appName);
    }

    @Override
    public void openPublication(Activity activity, String term) {
        eventLogger.logEvent("PR_Search_Activated", BundleKt.bundleOf(new Pair<>("term", term)));
    }

    @Override
    public void archiveItem(MyLibraryItem item) {
    }

    @Override
    public void openPaywall(Activity activity) {
        trackScreen("screen_welcome", null);
    }

    @Override
    public void openTrial(Activity activity) {
        trackScreen("screen_auth_sign_up", null);
    }

    @Override
    public void bindService(String method, Service service) {
        // Only the method is logged; the service argument is not used.
        eventLogger.logEvent("login", BundleKt.bundleOf(new Pair<>("method", method)));
    }

    @Override
    public void onStart() {
        // Parameterless event: only the user properties and the name accompany it.
        eventLogger.logEvent("add_payment_info", null);
    }

    @Override
    public void openCatalogIssue(Activity context, CatalogItem catalogItem) {
        trackScreen("Listen to " + catalogItem.getTitle(), "PR_Listen");
    }

    @Override
    public void trackOnboarding(AppNavigator.OnboardingStep step, AppNavigator.DialogAction action, AppNavigator.HomeTab tab) {
        // Each of the three arguments is dereferenced for getValue(), so a null one throws before
        // anything is logged; the strings go under card, action and context.
        AppAnalyticsTracker.EventLogger logger = eventLogger;
        Pair[] params = new Pair[3];
        String card = step.getValue();
        params[0] = new Pair<>("card", card);
        String actionValue = action.getValue();
        params[1] = new Pair<>("action", actionValue);
        String tabValue = tab.getValue();
        params[2] = new Pair<>("context", tabValue);
        logger.logEvent("PR_Banner", BundleKt.bundleOf(params));
    }

    @Override
    public void showMessage(String fid, String message) {
        // Delegates to the interface's default body, so what happens comes from AppNavigator, not
        // from this tracker.
        AppNavigator.DefaultImpls.showMessage(this, fid, message);
    }

    @Override
    public void openAccount(Activity activity) {
        trackScreen("screen_explore_online_stories", null);
    }

    @Override
    public void openWebView(Activity activity) {
        trackScreen("screen_home_latest_news", null);
    }

    @Override
    public void openDownloadDialog(Activity activity, MyLibraryItem newspaper) {
        String issueSlug = newspaper.getIssue().getSlug();
        // Same slug as openIssueMenu, but as a plain screen_view under a different class and
        // without the date.
        trackScreen(issueSlug, "PR_Issue_Flow");
    }

    @Override
    public void openBrowser(Activity activity, String type, String name) {
        // Both strings are sent as given; a null one reaches the logger as the text null.
        eventLogger.logEvent("PR_Search_Dropdown_Clicked", BundleKt.bundleOf(new Pair<>("type", type), new Pair<>("name", name)));
    }

    @Override
    public void openRating(Activity activity) {
        trackScreen("Accounts", "PR_Accounts");
    }

    @Override
    public void openNotifications(Activity activity) {
        trackScreen("screen_expired_free_trial", null);
    }

    @Override
    public void showSplash() {
        eventLogger.logEvent("PR_Signup_Form", null);
    }

    @Override
    public void showToast(Activity activity, String text) {
        // The text argument is used as the screen name; nothing is displayed.
        trackScreen(text, "PR_Catalog");
    }

    @Override
    public void removeFromLibrary(MyLibraryItem item) {
    }

    @Override
    public void previewItem(CatalogItem catalogItem) {
        AppAnalyticsTracker.EventLogger logger = eventLogger;
        Pair[] params = new Pair[1];
        String title = catalogItem.getTitle();
        params[0] = new Pair<>("title", title);
        // Mirrors addToCatalog with the same title payload under the favorite-removed event name.
        logger.logEvent("PR_Favorite_Removed", BundleKt.bundleOf(params));
    }

    @Override
    public void showPrice(double value, String currency) {
        AppAnalyticsTracker.EventLogger logger = eventLogger;
        Pair[] params = new Pair[2];
        // The double is boxed so bundleOf can store it; EventLogger then sends it as text, for
        // example 5.0 stays 5.0.
        Double boxedValue = value;
        params[0] = new Pair<>("value", boxedValue);
        params[1] = new Pair<>("currency", currency);
        logger.logEvent("purchase", BundleKt.bundleOf(params));
    }

    @Override
    public void openSection(Activity activity, String section) {
        trackScreen("Section - " + section, "PR_Settings");
    }

    @Override
    public void purchaseItem(AppNavigator.PurchaseItem item, CatalogItem catalogItem) {
        AppAnalyticsTracker.EventLogger logger = eventLogger;
        // Ten fixed slots filled in order. The item fields are passed as they are, so a null
        // price, quantity or value reaches the logger as the text null.
        Pair[] params = new Pair[10];
        String itemId = item.id;
        params[0] = new Pair<>("item_id", itemId);
        String itemName = item.name;
        params[1] = new Pair<>("item_name", itemName);
        String itemCategory = item.category.getValue();
        params[2] = new Pair<>("item_category", itemCategory);
        Double price = item.price;
        params[3] = new Pair<>("price", price);
        String currency = item.currency;
        params[4] = new Pair<>("currency", currency);
        Integer quantity = item.quantity;
        params[5] = new Pair<>("quantity", quantity);
        Double value = item.value;
        params[6] = new Pair<>("value", value);
        String contentCategory = "";
        String contentId;
        // Each content field falls back to an empty string on its own. A null catalogItem gives
        // all three as empty, while a present item with a null id still sends its title.
        if (catalogItem == null || (contentId = catalogItem.id) == null) {
            contentId = "";
        }
        params[7] = new Pair<>("content_id", contentId);
        String contentName;
        if (catalogItem == null || (contentName = catalogItem.getTitle()) == null) {
            contentName = "";
        }
        params[8] = new Pair<>("content_name", contentName);
        // The category is reported through its analytics name; a missing category or analytics
        // name leaves the empty default.
        if (catalogItem != null) {
            CatalogItem.Category category = catalogItem.category;
            if (category != null) {
                String analyticsName = category.getAnalyticsName();
                if (analyticsName != null) {
                    contentCategory = analyticsName;
                }
            }
        }
        params[9] = new Pair<>("content_category", contentCategory);
        logger.logEvent("add_to_cart", BundleKt.bundleOf(params));
    }

    @Override
    public void openSubscription(Activity activity) {
        trackScreen("screen_home_latest_issues", null);
    }

    @Override
    public void showBillingForm() {
        eventLogger.logEvent("PR_BillingInfo_Form", null);
    }

    @Override
    public void reportIssue(String source, String direction, Article article, Article previousArticle, boolean isMirrorview) {
        // Only the exact string swipe selects the swipe event; any other value, null included,
        // counts as navigation.
        String event = "swipe".equals(source) ? "BE_Stories_Swipe" : "BE_Stories_Navigate";
        // Section name falls back from the article section to its collections, then to a fixed label
        String sectionName;
        if (article.getSectionName() != null) {
            sectionName = article.getSectionName();
        } else {
            java.util.Collection collections = article.collections;
            if (!collections.isEmpty()) {
                Set<String> articleCollections = article.collections;
                // Takes the first element in the set's iteration order.
                sectionName = CollectionsKt.first(articleCollections);
            } else {
                java.util.Collection collectionNames = article.mCollectionNames;
                if (collectionNames != null && !collectionNames.isEmpty()) {
                    Set<String> names = article.mCollectionNames;
                    sectionName = CollectionsKt.first(names);
                } else {
                    sectionName = "Online stories";
                }
            }
        }
        String attribute;
        if (isMirrorview) {
            attribute = "Replicate text view";
        } else {
            attribute = "RSS feed";
        }
        // For example, an article with no section whose collections hold Sports, read outside
        // mirror view, reports Sports - RSS feed.
        String finalSectionName = sectionName + " - " + attribute;
        // The key section name contains a space and is sent exactly as written.
        eventLogger.logEvent(event, BundleKt.bundleOf(new Pair<>("direction", direction), new Pair<>("section name", finalSectionName)));
    }

    @Override
    public void showConsentDialog(boolean showTimeConsent, String nativePlayerPath, String primaryTag, AppNavigator.ReadingSource source) {}

    @Override
    public void onStop() {}

    @Override
    public void setNotificationsEnabled(boolean enabled) {}

    @Override
    public void setOfflineMode(boolean enabled) {}

    @Override
    public void handleConsent(AppNavigator.ConsentResult consentResult) {}

    @Override
    public void resetState() {}

    @Override
    public void saveCredentials(String first, String second) {}

    @Override
    public void setPublicationFavorite(String publicationId, boolean isFavorite) {}

    @Override
    public void showShareSheet(String content, String text, AppNavigator.ReadingSource source) {}

    @Override
    public void addToLibrary(MyLibraryItem item) {}

    @Override
    public void logout() {}

    @Override
    public void closeDrawer() {}

    @Override
    public void hideProgress() {}

    @Override
    public void logMessage(String message) {}

    @Override
    public void shareArticle(Article article, String text) {}

    @Override
    public void trackPurchase(String first, String second, String third, String fourth) {}

    @Override
    public void showProductPicker(AppNavigator.ProductType productType) {}

    @Override
    public void finishFlow() {}

    @Override
    public void restartApp() {}

    /** A page of the app was viewed: a screen view of its path. */
    @Override
    public void withPage(String pagePath) {
        trackScreen(pagePath, null);
    }

    @Override
    public void reloadPage() {
        // Logs the same event name as showBillingForm, also with no parameters.
        eventLogger.logEvent("PR_BillingInfo_Form", null);
    }

    /** Deep links are not counted by the app's statistics. */
    @Override
    public void openDeepLink(String urlPath) {
    }

    /**
     * Inner class so it can read the outer userProperties on every call; one instance is created
     * per tracker.
     */
    public final class EventLogger {
        public final void logEvent(String name, Bundle bundle) {
            // A null Bundle still produces an event with an empty parameter map, so the event is
            // not skipped.
            Map map = null;
            if (bundle != null) {
                Iterable keys = bundle.keySet();
                if (keys != null) {
                    // Sized from the key count, then raised to at least 16.
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(keys, 10));
                    int initialCapacity = capacity < 16 ? 16 : capacity;
                    map = new LinkedHashMap<>(initialCapacity);
                    for (String key : (Iterable<String>) keys) {
                        // String.valueOf turns a null value into the text null and a number into
                        // its decimal form, so Analytics2 only ever receives strings.
                        map.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }
            Map eventParams = map == null ? new LinkedHashMap<>() : map;
            Analytics2 analytics = Analytics2.getInstance();
            Map<String, String> properties = AppAnalyticsTracker.this.userProperties;
            // Event parameters are merged with the user properties and the event name
            LinkedHashMap merged = new LinkedHashMap<>(eventParams);
            merged.putAll(properties);
            Pair namePair = new Pair<>("name", name);
            Map result;
            // If nothing was merged, a single-entry map from mapOf holds just the name; otherwise
            // name is written last, so it replaces any parameter of that key. Either way the
            // result contains name.
            if (merged.isEmpty()) {
                result = MapsKt.mapOf(namePair);
            } else {
                LinkedHashMap withName = new LinkedHashMap<>(merged);
                result = withName;
                withName.put("name", name);
            }
            analytics.logEvent(name, result);
            // Flushes after every event, so each call to logEvent costs one flush.
            Analytics2.getInstance().flush();
        }
    }
}
