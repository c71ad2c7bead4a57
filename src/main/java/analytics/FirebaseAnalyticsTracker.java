/*
 * Reports app navigation and user actions to Firebase Analytics by implementing AppNavigator. Each
 * overridden method either turns its arguments into a screen_view event through sendScreenView, or
 * builds a Bundle of named parameters and logs an event by name. All logging goes through the
 * single FirebaseAnalytics handle given to the constructor. Every method that logs checks that
 * handle for null first, so a tracker built with null sends nothing to Firebase. The constructor
 * also subscribes to login and logout events on the shared EventBus, and refreshUserId pushes the
 * current service's user id to Firebase.
 */
package analytics;

import android.app.Activity;
import android.os.Bundle;

import events.LoginEvent;
import events.LogoutEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import bus.EventBus;

import java.util.Objects;

import app.handlers.Logger;


import articles.Article;
import model.IssueKey;
import model.PageInfo;
import model.TextBlock;

import app.util.ServiceAccess;

import app.analytics.AppNavigator;

import kotlin.collections.CollectionsKt;

/**
 * The shown methods do not open screens or change app state. They only send data to Firebase or
 * write to the log, whatever the method names suggest.
 */
public final class FirebaseAnalyticsTracker implements AppNavigator {
    /**
     * Set once in the constructor and read into a local at the start of each logging method. It
     * may be null; every Firebase call below is then skipped.
     */
    public final FirebaseAnalytics analytics;

    /**
     * The subscriptions are made per instance on the global bus, so each tracker constructed adds
     * its own pair of consumers.
     */
    public FirebaseAnalyticsTracker(final FirebaseAnalytics analytics) {
        this.analytics = analytics;

        // Each consumer gets this tracker and an index: 0 for the LoginEvent stream and 1 for the
        // LogoutEvent stream.
        EventBus.bus.forType(LoginEvent.class)
                .subscribe(new ReloadConsumer(this, 0));
        EventBus.bus.forType(LogoutEvent.class)
                .subscribe(new ReloadConsumer(this, 1));
    }

    /**
     * Every screen report in this class passes through here. The two strings become the
     * screen_name and screen_class parameters of a screen_view event. Callers pass null as the
     * class for the screen_* style names, and Bundle.putString stores that null as given.
     */
    public final void sendScreenView(String screenName, String screenClass) {
        // Copying the field into a local means the null check and the logEvent call use the same
        // reference. The same pattern repeats in every logging method below.
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", screenClass);
            tracker.logEvent("screen_view", bundle);
        }
    }
    @Override
    public void openSettings(final Activity activity) {
        // The activity is ignored. Only the fixed name is reported, with a null screen class.
        this.sendScreenView("screen_auth_social_sign_up", null);
    }

    @Override
    public void openCollection(final Activity activity,
            final Collection collection) {
        // The collection must be non-null because its name is read directly. A null name is
        // concatenated as text, giving "Bookmarks - null".
        this.sendScreenView("Bookmarks - " + collection.name,
                "PR_Bookmarks");
    }

    @Override
    public void openSearch(final Activity activity) {
        this.sendScreenView("My Subscription", "PR_MySubscriptions");
    }

    @Override
    public void openHelp(final Activity activity) {
        this.sendScreenView("screen_explore_supplement_screen", null);
    }

    @Override
    public void setNotificationsEnabled(final boolean enabled) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // The flag goes out as a real boolean parameter named result, not as text, under the
            // PR_Account_Delete event.
            bundle.putBoolean("result", enabled);
            tracker.logEvent("PR_Account_Delete", bundle);
        }
    }

    @Override
    public void refreshLibrary() {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            // An empty Bundle is passed here, whereas finishFlow, onStart, clearCache, showSplash
            // and reloadPage pass null for the parameters.
            tracker.logEvent("PR_SourceAndFeed", new Bundle());
        }
    }

    @Override
    public void handleConsent(final AppNavigator.ConsentResult result) {

    }

    @Override
    public void openUrl(final String urlString) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // The URL string is reported unchanged as the selection parameter of PR_Main_Menu.
            bundle.putString("selection", urlString);
            tracker.logEvent("PR_Main_Menu", bundle);
        }
    }

    @Override
    public void openDownloads(final Activity activity) {
        this.sendScreenView("screen_auth_sign_in", null);
    }

    @Override
    public void openLogin(final Activity activity) {
        this.sendScreenView("Downloaded", "PR_Downloaded");
    }

    @Override
    public void openArticle(final Activity activity, final Article article) {
        // The article must be non-null; its slug is the screen name under the PR_Article_Text
        // class.
        this.sendScreenView(article.getSlug(), "PR_Article_Text");
    }

    @Override
    public void openRecentSplash(final Activity activity) {
        this.sendScreenView("screen_splash", null);
    }

    @Override
    public void showArticleMenu(final Activity activity,
            final Article article) {
        // Same slug source as openArticle, with a "Comments list for " prefix. For example, slug
        // "budget-vote" gives "Comments list for budget-vote" under PR_Comments.
        this.sendScreenView(
                "Comments list for " + article.getSlug(),
                "PR_Comments");
    }

    @Override
    public void openIssueMenu(final Activity activity, final MyLibraryItem newspaper) {
        // The call is chained, so both the item and its issue key must be non-null. The issue slug
        // becomes the screen name under PR_Replica.
        this.sendScreenView(newspaper.getIssueKey().getSlug(), "PR_Replica");
    }

    @Override
    public void openFeedSection(final Activity activity,
            final String text,
            final FeedSection section) {
        // For example, text "rain" with a section value of "news" gives "Search Results for rain
        // (news)". A null text shows as "null" in the name.
        this.sendScreenView(
                "Search Results for " + text + " (" + section.getValue() + ")",
                "PR_Search");
    }

    @Override
    public void openPremium(final Activity activity) {
        this.sendScreenView("For You", "PR_Feed_Flow");
    }

    @Override
    public void shareArticle(final Article article, final String channel) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // The article slug goes in title and the channel string in action, under
            // PR_Bookmark_Changed.
            bundle.putString("title", article.getSlug());
            bundle.putString("action", channel);
            tracker.logEvent("PR_Bookmark_Changed", bundle);
        }
    }

    @Override
    public void trackShare(final ShareContentType type, final String title) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // name() is the enum constant's declared name, unlike trackOnboarding, which uses
            // getValue(). Renaming a ShareContentType constant therefore changes the text reported
            // here.
            bundle.putString("content", type.name());
            bundle.putString("title", title);
            tracker.logEvent("PR_Shared", bundle);
        }
    }

    @Override
    public void showMessage(final String id, final String name) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // The id and name are passed through unchanged as content_id and content_name of
            // PR_Payment_Restore.
            bundle.putString("content_id", id);
            bundle.putString("content_name", name);
            tracker.logEvent("PR_Payment_Restore", bundle);
        }
    }

    @Override
    public void openSubscription(final Activity activity) {
        this.sendScreenView("screen_home_latest_issues", null);
    }

    @Override
    public void openPaywall(final Activity activity) {
        this.sendScreenView("screen_welcome", null);
    }

    @Override
    public void showConsentDialog(final boolean needProductWelcomeNote, final String title, final String text, final AppNavigator.ReadingSource source) {

    }
    @Override
    public void openTrial(final Activity activity) {
        this.sendScreenView("screen_auth_sign_up", null);
    }

    @Override
    public void showError(final String method) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // The string becomes the method parameter of the sign_up event.
            bundle.putString("method", method);
            tracker.logEvent("sign_up", bundle);
        }
    }

    @Override
    public void bindService(final String serviceName,
            final Service service) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // Only the service name is sent, as the method parameter of the login event. The
            // Service object itself is not read.
            bundle.putString("method", serviceName);
            tracker.logEvent("login", bundle);
        }
    }

    @Override 
    public void logout() {
    }

    @Override
    public void showShareSheet(final String title, final String text, final AppNavigator.ReadingSource source) {

    }

    /**
     * Passes the user id of the current service to Firebase.
     */
    public final void refreshUserId() {
        // When the handle is null, no service lookup happens at all.
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            // The service is looked up on each call rather than cached. The id sent therefore
            // reflects whichever service ServiceAccess returns at call time.
            final Service injectedService = ServiceAccess.getService();
            String userId = null;
            if (injectedService != null) {
                userId = injectedService.getUserId();
            }

            // Sets the user id through the Firebase handle's own executor, not on the caller's
            // thread. A null user id is passed on as is when no service is available.
            tracker.setUserId(userId);
        }
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void openPublication(final Activity activity, final String term) {
        final FirebaseAnalytics tracker = analytics;
        if (tracker != null) {
            final Bundle bundle = new Bundle();
            // The search term is reported verbatim as the term parameter of PR_Search_Activated.
            bundle.putString("term", term);
            tracker.logEvent("PR_Search_Activated", bundle);
        }
    }

    @Override
    public void openCatalog(final Activity activity) {
        sendScreenView("screen_explore_publication_details", null);
    }

    @Override
    public void showToast(final Activity context, final String screenName) {
        // The caller supplies the screen name, and the class is always PR_Catalog.
        sendScreenView(screenName, "PR_Catalog");
    }

    @Override
    public void openSection(final Activity context, String section) {
        // For example, section "Sports" gives the screen name "Section - Sports" under the
        // PR_Settings class.
        sendScreenView("Section - " + section, "PR_Settings");
    }

    @Override
    public void openProfile(final Activity context) {
        sendScreenView("screen_free_trial", null);
    }

    @Override
    public void addToCatalog(final CatalogItem catalogItem) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // The catalog item must be non-null. Its title is the only parameter sent.
            bundle.putString("title", catalogItem.getTitle());
            tracker.logEvent("PR_Favorite_Added", bundle);
        }
    }

    @Override
    public void previewItem(final CatalogItem catalogItem) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", catalogItem.getTitle());
            // This uses the same title parameter as addToCatalog, under the PR_Favorite_Removed
            // event instead.
            tracker.logEvent("PR_Favorite_Removed", bundle);
        }
    }

    @Override
    public void openBrowser(final Activity activity, final String type, final String name) {
        final FirebaseAnalytics tracker = analytics;
        if (tracker != null) {
            final Bundle bundle = new Bundle();
            // The type and name strings are reported as given under PR_Search_Dropdown_Clicked.
            bundle.putString("type", type);
            bundle.putString("name", name);
            tracker.logEvent("PR_Search_Dropdown_Clicked", bundle);
        }
    }

    @Override
    public void trackPurchase(final String id, final String sku, final String name, final String currency) {
    }

    @Override
    public void showProductPicker(final AppNavigator.ProductType productType) {

    }

    @Override
    public void showPrice(final double value, final String currency) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // The amount is stored as a double, and the currency string goes alongside it in the
            // standard purchase event.
            bundle.putDouble("value", value);
            bundle.putString("currency", currency);
            tracker.logEvent("purchase", bundle);
        }
    }

    @Override
    public void saveCredentials(final String from, final String to) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // The two strings are sent unchanged as from and to of PR_Translate.
            bundle.putString("from", from);
            bundle.putString("to", to);
            tracker.logEvent("PR_Translate", bundle);
        }
    }

    @Override
    public void removeFromLibrary(final MyLibraryItem item) {
    }

    @Override
    public void addToLibrary(final MyLibraryItem item) {
    }

    @Override
    public void openAccount(final Activity activity) {
        sendScreenView("screen_explore_online_stories", null);
    }

    @Override
    public void openCatalogIssue(final Activity context, final CatalogItem item) {
        // For example, a title "Daily Herald" gives "Listen to Daily Herald" under PR_Listen. The
        // item must be non-null.
        sendScreenView("Listen to " + item.getTitle(), "PR_Listen");
    }

    @Override
    public void openDeepLink(final String value) {

    }

    @Override
    public void resetState() {

    }

    @Override
    public void finishFlow() {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            // Passing null logs the event with no parameters at all.
            tracker.logEvent("PR_BillingInfo_Form", null);
        }
    }

    @Override
    public void finishFlowCleanup() {

    }

    @Override
    public void onStart() {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            // The standard add_payment_info event is sent with no parameters each time this runs.
            tracker.logEvent("add_payment_info", null);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void purchaseItem(final PurchaseItem purchaseItem,
            final CatalogItem catalogItem) {
        final FirebaseAnalytics tracker = analytics;
        if (tracker != null) {
            final Bundle bundle = new Bundle();
            // purchaseItem and its itemCategory must be non-null; their fields are read directly.
            // Quantity is stored as an int, while price and value are doubles.
            bundle.putString("item_id", purchaseItem.itemId);
            bundle.putString("item_name", purchaseItem.itemName);
            bundle.putString("item_category",
                    purchaseItem.itemCategory.getValue());
            bundle.putDouble("price", purchaseItem.price);
            bundle.putString("currency", purchaseItem.currency);
            bundle.putInt("quantity", purchaseItem.quantity);
            bundle.putDouble("value", purchaseItem.value);
            // content_id falls back to the empty string both when catalogItem is null and when its
            // contentId is null. For example, a present item with contentId "abc" gives "abc", and
            // a missing item gives "".
            String itemContentId = "";
            String contentId = itemContentId;
            if (catalogItem != null) {
                final String rawContentId = catalogItem.contentId;
                itemContentId = rawContentId;
                contentId = itemContentId;
                if (rawContentId == null) {
                    itemContentId = "";
                    contentId = itemContentId;
                }
            }
            bundle.putString("content_id", contentId);
            // content_name follows the same fallback: the catalog title if present and non-null,
            // otherwise "".
            String contentName;
            if (catalogItem != null) {
                contentName = catalogItem.getTitle();
            } else {
                contentName = "";
            }
            if (contentName == null) {
                contentName = "";
            }
            bundle.putString("content_name", contentName);
            // content_category is the category's analytics name only when the item, its category
            // and that name are all non-null. A null at any of the three steps leaves "".
            String defaultCategory = "";
            String contentCategory = defaultCategory;
            if (catalogItem != null) {
                final CatalogItem.AnalyticsCategory analyticsCategory =
                        catalogItem.category;
                defaultCategory = "";
                contentCategory = defaultCategory;
                if (analyticsCategory != null) {
                    final String analyticsName =
                            analyticsCategory.getAnalyticsName();
                    defaultCategory = "";
                    contentCategory = defaultCategory;
                    if (analyticsName != null) {
                        contentCategory = analyticsName;
                    }
                }
            }
            bundle.putString("content_category", contentCategory);
            // The event is always sent with all ten keys present; missing catalog data is sent as
            // empty strings, never null.
            tracker.logEvent("add_to_cart", bundle);
        }
    }

    @Override
    public void trackOnboarding(final OnboardingStep onboardingStep,
            final DialogAction dialogAction, final HomeTab homeTab) {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            Bundle bundle = new Bundle();
            // All three arguments must be non-null, since getValue() is called on each. Their
            // values become card, action and context of PR_Banner.
            bundle.putString("card", onboardingStep.getValue());
            bundle.putString("action", dialogAction.getValue());
            bundle.putString("context", homeTab.getValue());
            tracker.logEvent("PR_Banner", bundle);
        }
    }

    /**
     * Report article reading analytics.
     * @param gesture Gesture that triggered the navigation.
     * @param direction Navigation direction.
     * @param article Current article.
     * @param previousArticle Previous article. Article navigated from.
     * @param isArticleView If true the section is reported as replica text view, otherwise as RSS feed.
     */
    @Override
    public void reportIssue(final String gesture,
            final String direction,
            final Article article,
            final Article previousArticle,
            final boolean isArticleView) {
        // Only a gesture exactly equal to "swipe" selects the swipe event. Objects.equals treats a
        // null gesture as not equal, so null and every other gesture report BE_Stories_Navigate.
        final String scenario =
                Objects.equals(gesture, "swipe") ? "BE_Stories_Swipe" :
                        "BE_Stories_Navigate";
        // Sources are tried in order: the section title, then the first entry of collections, then
        // the first of collectionNames, then the fixed "Online stories". collections is read
        // without a null check, so it must be non-null whenever the article has no section.
        String sectionName;
        if(article.getSection() != null) {
            sectionName = article.getSection().title;
        } else if (!article.collections.isEmpty()) {
            sectionName = CollectionsKt.first(article.collections);
        } else if (article.collectionNames != null && !article.collectionNames.isEmpty()) {
            sectionName = CollectionsKt.first(article.collectionNames);
        } else {
            sectionName = "Online stories";
        }

        // A true flag gives "Replicate text view" and a false flag gives "RSS feed".
        final String mode = isArticleView ?
                "Replicate text view" :
                !isArticleView ?
                        "RSS feed" : null;
        // For example, section title "Sports" with isArticleView false gives "Sports - RSS feed".
        sectionName = sectionName + " - " + mode;

        // This log line is written even when the Firebase handle is null. A missing title block is
        // concatenated as "null", giving "null_" followed by the date.
        if(previousArticle != null) {
            final TextBlock previousTitle = previousArticle.getTitleBlock();
            Logger.log("TAG", (previousTitle != null ? previousTitle.text : null)
                    + "_" + previousArticle.getDate());
        }

        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            final Bundle params = new Bundle();
            params.putString("direction", direction);
            params.putString("section_name", sectionName);
            params.putString("article_date", article.getDate());
            final TextBlock title = article.getTitleBlock();
            params.putString("article_title", title != null ? title.text : null);
            final TextBlock authorBlock = article.getAuthor();
            params.putString("author", authorBlock != null ? authorBlock.text : null);
            final IssueKey issue = article.issueKey;
            // The issue date is formatted as year-month-day digits in the US locale. It is null
            // when the article has no issue key.
            params.putString("issue_date", issue != null ? issue.formatIssueText("yyyy-MM-dd", java.util.Locale.US) : null);
            // A page number is reported only when the article has an issue key, and
            // article.location must then be non-null. For example, page 7 gives the string "7".
            final PageInfo page = article.issueKey != null ? new PageInfo(article.location.pageNumber) : null;
            final String pageNumber = page != null ? Integer.valueOf(page.number).toString() : null;
            params.putString("page_number", pageNumber);
            // When there is no previous article, the previous_article key is left out of the
            // bundle entirely rather than set to null.
            if(previousArticle != null) {
                final TextBlock previousTitle = previousArticle.getTitleBlock();
                params.putString("previous_article",
                        (previousTitle != null ? previousTitle.text : null)
                                + "_" + previousArticle.getDate() );
            }

            final IssueKey issueForTitle = article.issueKey;
            // issue_title comes from the same issue key as issue_date, so both are null together.
            params.putString("issue_title", issueForTitle != null ? issueForTitle.getTitle() : null);
            // The event name is the scenario chosen above, so swipes and other navigation are
            // logged as two separate events carrying the same parameters.
            tracker.logEvent(scenario, params);
        }
    }

    @Override
    public void openNotifications(final Activity context) {
        // Only the fixed screen name is sent, with a null class.
        sendScreenView("screen_expired_free_trial", null);
    }

    @Override
    public void openWebView(final Activity activity) {
        this.sendScreenView("screen_home_latest_news", null);
    }

    @Override
    public void clearCache() {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            tracker.logEvent("PR_Signin_Form", null);
        }
    }

    @Override
    public void restartApp() {

    }

    @Override
    public void closeDrawer() {

    }

    @Override
    public void setPublicationFavorite(final String publicationId, final boolean favorite) {

    }

    @Override
    public void showSplash() {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            tracker.logEvent("PR_Signup_Form", null);
        }
    }

    @Override
    public void setOfflineMode(final boolean offline) {

    }

    @Override
    public void openRating(final Activity activity) {
        this.sendScreenView("Accounts", "PR_Accounts");
    }

    @Override
    public void openDownloadDialog(final Activity activity,
            final MyLibraryItem newspaper) {
        // This is the same slug source as openIssueMenu, so both the item and its issue key must
        // be non-null. The screen class here is PR_Issue_Flow.
        sendScreenView(newspaper.getIssueKey().getSlug(), "PR_Issue_Flow");
    }

    @Override
    public void archiveItem(final MyLibraryItem libraryItem) {
    }

    /** A page of the app was viewed: a screen view of its path. */
    @Override
    public void withPage(final String pagePath) {
        // The page path is used as the screen name as given, with no screen class.
        sendScreenView(pagePath, null);
    }

    @Override
    public void reloadPage() {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker != null) {
            // Logged with no parameters under the same event name that finishFlow uses.
            tracker.logEvent("PR_BillingInfo_Form", null);
        }
    }
}
