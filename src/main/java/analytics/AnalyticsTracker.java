/*
 * Turns navigator callbacks into analytics events: each implemented callback fills an Android
 * Bundle with fixed keys and hands it, with an event name, to the inner EventSender, while many
 * callbacks have empty bodies. Screen-style callbacks go through sendScreenView, which emits a
 * "screen_view" event carrying screen_name and screen_class. EventSender flattens the bundle into
 * a string map and appends the shared userParams map, so each event also carries the "userid" that
 * loadUserId stored. The constructor subscribes to login and logout events on the event bus and
 * then seeds that user id once.
 */
package analytics;

import android.app.Activity;
import android.os.Bundle;

import app.util.ServiceAccess;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import com.comscore.Analytics;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import articles.Article;
import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import bus.EventBus;

import app.analytics.AppNavigator;

import events.LoginEvent;
import events.LogoutEvent;

public final class AnalyticsTracker implements AppNavigator
{

    /**
     * One sender shared by every callback; as an inner class it reads this tracker's userParams
     * when each event is sent, so later changes to that map reach later events.
     */
    public final EventSender eventSender = new EventSender();
    /**
     * Parameters merged into every outgoing event; loadUserId puts its "userid" entry here, and a
     * second put under the same key replaces the old value.
     */
    public final Map<String, String> userParams = new LinkedHashMap<>();

    public AnalyticsTracker() {
        // Both subscriptions use one consumer class; the second argument, 0 here and 1 below,
        // tells the login case from the logout case.
        EventBus.instance.observe(LoginEvent.class).subscribe(new TrackerReloadConsumer(this, 0));
        EventBus.instance.observe(LogoutEvent.class).subscribe(new TrackerReloadConsumer(this, 1));
        // Seeds "userid" at construction, so events sent before any login or logout still carry it
        // (as an empty string when no service is active).
        loadUserId();
    }

    @Override
    public void showProductPicker(final ProductType productType) {
    }

    @Override
    public void showConsentDialog(final boolean ignoreConsentCache, final String positiveButtonText, final String negativeButtonText, final ReadingSource readingSource) {
    }

    @Override
    public void openPremium(final Activity activity) {
        // Passing a class name fills screen_class; the callbacks below that pass null end up
        // sending the text "null" for it, as traced in sendEvent.
        this.sendScreenView("For You", "PR_Feed_Flow");
    }

    @Override
    public void openAccount(final Activity activity) {
        this.sendScreenView("screen_explore_online_stories", null);
    }

    @Override
    public void openTrial(final Activity activity) {
        this.sendScreenView("screen_auth_sign_up", null);
    }

    @Override
    public void openSubscription(final Activity activity) {
        this.sendScreenView("screen_home_latest_issues", null);
    }

    @Override
    public void openSettings(final Activity activity) {
        this.sendScreenView("screen_auth_social_sign_up", null);
    }

    @Override
    public void restartApp() {
    }

    @Override
    public void openNotifications(final Activity activity) {
        this.sendScreenView("screen_expired_free_trial", null);
    }

    @Override
    public void openBrowser(final Activity activity, final String s, final String s2) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        bundle.putString("type", s);
        // Shares its key with the event-name entry that sendEvent puts first, so in the sent map
        // this value is the one stored under "name".
        bundle.putString("name", s2);
        sender.sendEvent("PR_Search_Dropdown_Clicked", bundle);
    }

    @Override
    public void openRating(final Activity activity) {
        this.sendScreenView("Accounts", "PR_Accounts");
    }

    @Override
    public void openWebView(final Activity activity) {
        this.sendScreenView("screen_home_latest_news", null);
    }

    @Override
    public void openDeepLink(String str) {
    }

    @Override
    public void openSplash(final Activity activity) {
        this.sendScreenView("screen_splash", null);
    }

    @Override
    public void openPaywall(final Activity activity) {
        this.sendScreenView("screen_welcome", null);
    }

    @Override
    public void resetState() {
    }

    @Override
    public void setNotificationsEnabled(final boolean b) {
    }

    @Override
    public void showMessage(final String s, final String s2) {
        // Delegates to ContentTracker with this tracker and both strings; nothing is sent from
        // this method directly.
        ContentTracker.trackContent(this, s, s2);
    }

    @Override
    public void shareArticle(final Article article, final String str) {
    }

    @Override
    public void showSplash() {
        // A null bundle is allowed: sendEvent then sends only the event name and the user
        // parameters.
        this.eventSender.sendEvent("PR_Signup_Form", null);
    }

    @Override
    public void trackShare(final ShareContentType shareContentType, final String s) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        // name() gives the enum constant's declared name, so the event records the constant itself
        // rather than a display label; a null type throws NullPointerException here.
        bundle.putString("content", shareContentType.name());
        bundle.putString("title", s);
        sender.sendEvent("PR_Shared", bundle);
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void finishFlow() {
    }

    @Override
    public void trackPurchase(final String s, final String s2, final String s3, final String s4) {
    }

    @Override
    public void showShareSheet(final String s, final String s2, final ReadingSource readingSource) {
    }

    @Override
    public void trackOnboarding(final OnboardingStep onboardingStep, final DialogAction dialogAction, final HomeTab homeTab) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        // Each of the three enums contributes its getValue() string; a null argument throws before
        // anything is sent.
        bundle.putString("card", onboardingStep.getValue());
        bundle.putString("action", dialogAction.getValue());
        bundle.putString("context", homeTab.getValue());
        sender.sendEvent("PR_Banner", bundle);
    }

    @Override
    public void saveCredentials(final String s, final String s2) {
    }

    @Override
    public void openLogin(final Activity activity) {
        this.sendScreenView("Downloaded", "PR_Downloaded");
    }

    @Override
    public void openArticle(final Activity activity, final Article article) {
        final String s = article.getSlug();
        // Fails fast with a NullPointerException naming "article.slug" when the slug is null, so
        // no screen view is sent for an article without one.
        Intrinsics.checkNotNullExpressionValue(s, "article.slug");
        this.sendScreenView(s, "PR_Article_Text");
    }

    @Override
    public void showArticleMenu(final Activity activity, final Article article) {
        // No null check here: a null slug is concatenated as the text "null", giving "Comments
        // list for null".
        this.sendScreenView("Comments list for " + article.getSlug(), "PR_Comments");
    }

    @Override
    public void showPrice(final double value, final String currency) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        // putDouble keeps the number typed in the bundle, but sendEvent turns it into text, so
        // 4.99 is sent as "4.99".
        bundle.putDouble("value", value);
        bundle.putString("currency", currency);
        sender.sendEvent("purchase", bundle);
    }

    @Override
    public void openDownloads(final Activity activity) {
        this.sendScreenView("screen_auth_sign_in", null);
    }

    @Override
    public void openIssueMenu(final Activity activity, final MyLibraryItem myLibraryItem) {
        // Rejects a null item before reading its issue key's slug, which must also be non-null.
        Intrinsics.checkNotNullParameter(myLibraryItem, "newspaper");
        final String s = myLibraryItem.getIssueKey().getSlug();
        Intrinsics.checkNotNullExpressionValue(s, "newspaper.issue.slug");
        this.sendScreenView(s, "PR_Replica");
    }

    @Override
    public void openFeedSection(final Activity activity, final String s, final FeedSection feedSection) {
        // Builds a label such as "Search Results for news (Top)" when the query is "news" and the
        // section's getValue() returns "Top".
        this.sendScreenView("Search Results for " + s + " (" + feedSection.getValue() + ")", "PR_Search");
    }

    /**
     * Sends an "add_to_cart" event with the purchase fields plus three content fields taken from
     * the optional catalog item; each content field falls back to "" when the item or the value is
     * null.
     */
    @Override
    public void purchaseItem(final PurchaseItem purchaseItem, final CatalogItem catalogItem) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        bundle.putString("item_id", purchaseItem.itemId);
        bundle.putString("item_name", purchaseItem.itemName);
        bundle.putString("item_category", purchaseItem.itemCategory.getValue());
        bundle.putDouble("price", purchaseItem.price);
        bundle.putString("currency", purchaseItem.currency);
        // quantity goes in as an int and, like the doubles, reaches the sender as text, so 2
        // becomes "2".
        bundle.putInt("quantity", purchaseItem.quantity);
        bundle.putDouble("value", purchaseItem.value);
        String p;
        if (catalogItem != null) {
            p = catalogItem.id;
        }
        else {
            p = null;
        }
        // A null id, from either a missing item or an item without one, becomes "" so the key is
        // still present with a non-null value.
        if (p == null) {
            p = "";
        }
        bundle.putString("content_id", p);
        String w;
        if (catalogItem != null) {
            w = catalogItem.getTitle();
        }
        else {
            w = null;
        }
        if (w == null) {
            w = "";
        }
        bundle.putString("content_name", w);
        String analyticsName;
        // The category needs two null checks, the item and its category; a non-null item with a
        // null category still yields "".
        if (catalogItem != null) {
            final CatalogItem.AnalyticsCategory v = catalogItem.category;
            if (v != null) {
                analyticsName = v.getAnalyticsName();
            }
            else {
                analyticsName = null;
            }
        }
        else {
            analyticsName = null;
        }
        if (analyticsName == null) {
            analyticsName = "";
        }
        bundle.putString("content_category", analyticsName);
        sender.sendEvent("add_to_cart", bundle);
    }

    @Override
    public void reportIssue(final String s, final String s2, final Article article, final Article article2, final boolean b) {
        String investigationReadTypeName;
        // areEqual tolerates a null first argument, so any value other than "swipe", null
        // included, picks the navigate event name.
        if (Intrinsics.areEqual(s, "swipe")) {
            investigationReadTypeName = "BE_Stories_Swipe";
        }
        else {
            investigationReadTypeName = "BE_Stories_Navigate";
        }
        // Section name: the article's own section, else its first collection, else a fixed label
        final String section = article.getSectionName();
        String sectionName = null;
        if (section != null) {
            sectionName = article.getSectionName();
        }
        else {
            // The collections set must be non-null here (a null throws), while mCollectionNames
            // below may be null and is then treated as empty.
            final java.util.Collection<String> collections = article.collections;
            Intrinsics.checkNotNullExpressionValue(collections, "article.collections");
            if (!collections.isEmpty()) {
                final Set<String> collections2 = article.collections;
                Intrinsics.checkNotNullExpressionValue(collections2, "article.collections");
                // first() takes the element the set yields first, so which collection wins depends
                // on the set's iteration order.
                sectionName = CollectionsKt.first(collections2);
            }
            else {
                final java.util.Collection<String> mCollectionNames = article.mCollectionNames;
                boolean b2 = false;
                if (mCollectionNames != null) {
                    if (!mCollectionNames.isEmpty()) {
                        b2 = true;
                    }
                }
                if (b2) {
                    final Set<String> mCollectionNames2 = article.mCollectionNames;
                    Intrinsics.checkNotNullExpressionValue(mCollectionNames2, "article.mCollectionNames");
                    sectionName = CollectionsKt.first(mCollectionNames2);
                }
                else {
                    // Example: no section name, empty collections and null mCollectionNames give
                    // "Online stories", sent as "Online stories - RSS feed" when the flag is
                    // false.
                    sectionName = "Online stories";
                }
            }
        }
        String investigationFeedTypeName;
        // The boolean flag alone picks the feed label: true gives "Replicate text view", false
        // gives "RSS feed".
        if (b) {
            investigationFeedTypeName = "Replicate text view";
        }
        else {
            if (b) {
                throw new NoWhenBranchMatchedException();
            }
            investigationFeedTypeName = "RSS feed";
        }
        // Joins section and feed label with " - ", giving for example "Business - Replicate text
        // view".
        final String string = sectionName + " - " + investigationFeedTypeName;
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        // s2 goes out as "direction", while s only chooses the event name.
        bundle.putString("direction", s2);
        bundle.putString("section name", string);
        sender.sendEvent(investigationReadTypeName, bundle);
    }

    @Override
    public void refreshLibrary() {
        Intrinsics.checkNotNullParameter(this, "this");
    }

    @Override
    public void setOfflineMode(final boolean b) {
    }

    @Override
    public void showToast(final Activity activity, final String s) {
        // Passes the given text itself as screen_name under the "PR_Catalog" class.
        this.sendScreenView(s, "PR_Catalog");
    }

    @Override
    public void openPublication(final Activity activity, final String s) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        bundle.putString("term", s);
        sender.sendEvent("PR_Search_Activated", bundle);
    }

    @Override
    public void removeFromLibrary(final MyLibraryItem myLibraryItem) {
        Intrinsics.checkNotNullParameter(myLibraryItem, "item");
    }

    @Override
    public void showError(final String s) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        bundle.putString("method", s);
        sender.sendEvent("sign_up", bundle);
    }

    @Override
    public void openUrl(final String s) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        bundle.putString("selection", s);
        sender.sendEvent("PR_Main_Menu", bundle);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void closeDrawer() {
    }

    @Override
    public void openCatalogIssue(final Activity activity, final CatalogItem catalogItem) {
        // Only the activity is null-checked; a null catalog item throws when its title is read.
        Intrinsics.checkNotNullParameter(activity, "context");
        this.sendScreenView("Listen to " + catalogItem.getTitle(), "PR_Listen");
    }

    @Override
    public void reloadPage() {
        this.eventSender.sendEvent("PR_BillingInfo_Form", null);
    }

    @Override
    public void setPublicationFavorite(final String s, final boolean b) {
    }

    @Override
    public void addToCatalog(final CatalogItem catalogItem) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        bundle.putString("title", catalogItem.getTitle());
        sender.sendEvent("PR_Favorite_Added", bundle);
    }

    @Override
    public void removeFromCatalog(final CatalogItem catalogItem) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        bundle.putString("title", catalogItem.getTitle());
        sender.sendEvent("PR_Favorite_Removed", bundle);
    }

    @Override
    public void clearCache() {
        this.eventSender.sendEvent("PR_Signin_Form", null);
    }

    @Override
    public void addToLibrary(final MyLibraryItem myLibraryItem) {
    }

    @Override
    public void archiveItem(final MyLibraryItem myLibraryItem) {
        Intrinsics.checkNotNullParameter(this, "this");
    }

    @Override
    public void openDownloadDialog(final Activity activity, final MyLibraryItem myLibraryItem) {
        Intrinsics.checkNotNullParameter(myLibraryItem, "newspaper");
        final String s = myLibraryItem.getIssueKey().getSlug();
        Intrinsics.checkNotNullExpressionValue(s, "newspaper.issue.slug");
        // Same slug lookup and null checks as openIssueMenu, but recorded under the
        // "PR_Issue_Flow" class.
        this.sendScreenView(s, "PR_Issue_Flow");
    }

    @Override
    public void openCollection(final Activity activity, final Collection collection) {
        // A null collection name is concatenated as text, giving "Bookmarks - null".
        this.sendScreenView("Bookmarks - " + collection.name, "PR_Bookmarks");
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
    public void openProfile(final Activity activity) {
        this.sendScreenView("screen_free_trial", null);
    }

    @Override
    public void openCatalog(final Activity activity) {
        this.sendScreenView("screen_explore_publication_details", null);
    }

    @Override
    public void bindService(final String s, final Service service) {
        Intrinsics.checkNotNullParameter(s, "method");
        Intrinsics.checkNotNullParameter(service, "service");
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        bundle.putString("method", s);
        sender.sendEvent("login", bundle);
    }

    @Override
    public void onStart() {
        this.eventSender.sendEvent("add_payment_info", null);
    }

    @Override
    public void openSection(final Activity activity, final String s) {
        // Labels the screen "Section - " plus the given name, so "Sports" gives "Section -
        // Sports".
        this.sendScreenView("Section - " + s, "PR_Settings");
    }

    @Override
    public void handleConsent(final ConsentResult consentResult) {
    }

    /**
     * Every screen view funnels through here as a "screen_view" event; a null s2 is stored in the
     * bundle as null and then sent as the text "null" by sendEvent, so callers that pass null
     * still produce a screen_class entry.
     */
    public final void sendScreenView(final String s, final String s2) {
        final EventSender sender = this.eventSender;
        final Bundle bundle = new Bundle();
        bundle.putString("screen_name", s);
        bundle.putString("screen_class", s2);
        sender.sendEvent("screen_view", bundle);
    }

    @Override
    public void logout() {
    }

    public final void loadUserId() {
        final Map<String, String> params = this.userParams;
        final Service service = ServiceAccess.getActiveService();
        // Starts from "" so the map never holds null: no active service, or a service whose
        // getUserId() returns null, both store an empty user id.
        String userId = "";
        if (service != null) {
            final String serviceUserId = service.getUserId();
            if (serviceUserId != null) {
                userId = serviceUserId;
            }
        }
        // put replaces any earlier "userid", so calling this again overwrites the value rather
        // than adding a second entry.
        params.put("userid", userId);
    }


    /** A page of the app was viewed: a screen view of its path. */
    @Override
    public void withPage(final String pagePath) {
        this.sendScreenView(pagePath, null);
    }

    /** A title was unfollowed (the navigator's name of the call). */
    @Override
    public void previewItem(final CatalogItem catalogItem) {
        // Reuses removeFromCatalog, so this sends the same "PR_Favorite_Removed" event with the
        // item's title.
        removeFromCatalog(catalogItem);
    }

    /** Sends an event with its bundle values and the user parameters to comScore. */
    public final class EventSender
    {

        public final void sendEvent(final String s, final Bundle bundle) {
            // The event name goes in first under "name"; later puts overwrite it, so a bundle key
            // "name" or a user parameter of that key would replace it.
            final Map pair = MapsKt.mutableMapOf(new Pair<String, String>("name", s));
            if (bundle != null) {
                final Set<String> keySet = bundle.keySet();
                if (keySet != null) {
                    for (final String next : keySet) {
                        final Map map = pair;
                        Intrinsics.checkNotNullExpressionValue(next, "it");
                        // Every value is turned into text with String.valueOf: numbers keep their
                        // decimal form and a null value becomes "null".
                        map.put(next, String.valueOf(bundle.get(next)));
                    }
                }
            }
            // User parameters are added last, so on a key clash they win over bundle entries, as
            // with "userid".
            pair.putAll(AnalyticsTracker.this.userParams);
            // Hands the finished string map to the comScore Analytics library as a view event.
            Analytics.notifyViewEvent(pair);
        }
    }
}
