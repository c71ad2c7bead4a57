/*
 * Turns app callbacks into analytics log lines by calling AnalyticsLogger.logEvent with the tag
 * "Analytics" and an event string, usually a fixed name with some argument text appended after a
 * space. The three tracker interfaces are implemented side by side and share nothing except the
 * hotzoneController field, which only the two sponsor methods read. No method keeps state between
 * calls, so callers need no call order. The logged name often does not follow from the method
 * name, so trace a report by its event string rather than by the callback's name.
 */
package app.analytics;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import permissions.LocationPermissionHelper;
import articles.Article;
import kotlin.jvm.internal.Intrinsics;
import app.handlers.AnalyticsLogger;

public final class AnalyticsTracker
        implements AppNavigator, SponsorTracker, SearchTracker {

    /**
     * Public and final, so it is set once by the constructor and only read afterwards; its
     * hotzoneInfo supplies the hotspot id and industry for the sponsor events.
     */
    public final LocationPermissionHelper hotzoneController;

    public AnalyticsTracker(LocationPermissionHelper hotzoneController) {
        // Rejects a null controller at construction with an exception naming the parameter,
        // instead of a NullPointerException at the first sponsor tap.
        Intrinsics.checkNotNullParameter(hotzoneController, "hotzoneController");
        this.hotzoneController = hotzoneController;
    }

    @Override
    public void openLogin(Activity context) {
        // The activity argument is not used, as in most callbacks here; only the event name below
        // reaches the logger.
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Downloaded");
    }

    @Override
    public void openTrial(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_auth_sign_up");
    }

    @Override
    public void openSplash(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_splash");
    }

    @Override
    public void openCatalog(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_explore_publication_details");
    }

    @Override
    public void openCollection(Activity activity, Collection collection) {
        // collection.name is appended after a space; a null name prints as "null", while a null
        // collection throws NullPointerException.
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Bookmarks " + collection.name);
    }

    @Override
    public void openPaywall(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_welcome");
    }

    @Override
    public void openAccount(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_explore_online_stories");
    }

    @Override
    public void openArticle(Activity activity, Article article) {
        // The title is read from the article, so a null article throws; a null title is logged as
        // the text "null".
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Article_Text " + article.getTitle());
    }

    @Override
    public void openDownloads(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_auth_sign_in");
    }

    @Override
    public void openProfile(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_free_trial");
    }

    @Override
    public void openNotifications(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_expired_free_trial");
    }

    @Override
    public void openSubscription(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_home_latest_issues");
    }

    @Override
    public void openPremium(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Feed_Flow");
    }

    @Override
    public void openSearch(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_PR_MySubscriptions");
    }

    @Override
    public void openHelp(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_explore_supplement_screen");
    }

    @Override
    public void openSettings(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_auth_social_sign_up");
    }

    @Override
    public void openUrl(String url) {
        // The URL is appended as given, with no encoding or trimming.
        AnalyticsLogger.logEvent("Analytics", "PR_Main_Menu " + url);
    }

    @Override
    public void openSection(Activity activity, String section) {
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Settings " + section);
    }

    @Override
    public void openIssueMenu(Activity activity, MyLibraryItem newspaper) {
        // The explicit check makes a null newspaper fail with the parameter name before getTitle
        // is reached; the activity is not checked.
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Replica " + newspaper.getTitle());
    }

    @Override
    public void openDownloadDialog(Activity activity, MyLibraryItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Issue_Flow " + newspaper.getTitle());
    }

    @Override
    public void openPublication(Activity activity, String name) {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Activated " + name);
    }

    @Override
    public void openDeepLink(String link) {
        AnalyticsLogger.logEvent("Analytics", "PR_UI_SubscribeToReadButton " + link);
    }

    @Override
    public void openRating(Activity activity) {
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Accounts");
    }

    @Override
    public void openCatalogIssue(Activity context, CatalogItem catalogItem) {
        // Only the unused context is checked; the catalogItem is read without a check at
        // getContentName.
        Intrinsics.checkNotNullParameter(context, "context");
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Listen " + catalogItem.getContentName());
    }

    @Override
    public void showToast(Activity context, String message) {
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Catalog " + message);
    }

    @Override
    public void openWebView(Activity context) {
        AnalyticsLogger.logEvent("Analytics", "screen_home_latest_news");
    }

    @Override
    public void openBrowser(Activity context, String fullscreen, String url) {
        // Both strings are joined with single spaces, e.g. "true" and "x" give
        // "PR_Search_Dropdown_Clicked true x".
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Dropdown_Clicked " + fullscreen + " " + url);
    }

    @Override
    public void openFeedSection(Activity context, String query, FeedSection section) {
        // The section is appended through its toString(), giving e.g. "screen_PR_Search news on
        // <section text>".
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Search " + query + " on " + section);
    }

    @Override
    public void showShareSheet(String id, String title, ReadingSource readingSource) {
        // None of the id, title or reading source reaches the event; only the fixed name is
        // logged.
        AnalyticsLogger.logEvent("Analytics", "PR_Auto_Translation_Pair_Remove");
    }

    @Override
    public void showConsentDialog(boolean autoOn, String source, String target, ReadingSource readingSource) {
        AnalyticsLogger.logEvent("Analytics", "PR_Auto_Translation_Pair");
    }

    @Override
    public void addToCatalog(CatalogItem catalogItem) {
        AnalyticsLogger.logEvent("Analytics", "PR_Favorite_Added " + catalogItem.getContentName());
    }

    @Override
    public void previewItem(CatalogItem item) {
        AnalyticsLogger.logEvent("Analytics", "PR_Favorite_Removed " + item.getContentName());
    }

    /**
     * The item is not read; the same event is logged for every item.
     */
    @Override
    public void addToLibrary(MyLibraryItem item) {
        AnalyticsLogger.logEvent("Analytics", "trackReplicaPage");
    }

    @Override
    public void removeFromLibrary(MyLibraryItem item) {
        // Logs no event; the call only rejects a null item.
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public void archiveItem(MyLibraryItem item) {
        // Logs nothing and does not look at the item; the one statement checks the tracker itself.
        Intrinsics.checkNotNullParameter(this, "this");
    }

    @Override
    public void shareArticle(Article article, String action) {
        // Text order is action, then "for", then the article title.
        AnalyticsLogger.logEvent("Analytics", "PR_Bookmark_Changed " + action + " for " + article.getTitle());
    }

    /**
     * Builds one "add_to_cart" line from the purchase and an optional catalog entry, putting a
     * bracketed placeholder wherever catalog data is missing so that every field keeps its place
     * in the space-separated line.
     */
    @Override
    public void purchaseItem(PurchaseItem purchaseItem, CatalogItem catalogItem) {
        // A null catalogItem and a null content name both lead to the same placeholder.
        String contentName = catalogItem != null ? catalogItem.getContentName() : null;
        if (contentName == null) {
            contentName = "<NO CONTENT_NAME>";
        }
        String analyticsCategory = null;
        // Both the item and its category may be null; either case, or a null analytics name, falls
        // through to the category placeholder below.
        if (catalogItem != null && catalogItem.category != null) {
            analyticsCategory = catalogItem.category.getAnalyticsName();
        }
        if (analyticsCategory == null) {
            analyticsCategory = "<NO CONTENT_CATEGORY>";
        }
        // Prices use "%.2f" with the default locale, so 4.5 becomes "4.50", or "4,50" where the
        // locale uses a comma. With catalogItem null, itemId "p1", itemName "Issue", currency
        // "USD", quantity 1 and price and value 4.5, the line is "add_to_cart p1 Issue <category
        // value> 4.50 USD 1 4.50 <NO CONTENT_ID> <NO CONTENT_NAME> <NO CONTENT_CATEGORY>".
        AnalyticsLogger.logEvent("Analytics", "add_to_cart " + purchaseItem.itemId + " " + purchaseItem.itemName + " " + purchaseItem.itemCategory.getValue() + " " + String.format("%.2f", purchaseItem.price) + " " + purchaseItem.currency + " " + purchaseItem.quantity + " " + String.format("%.2f", purchaseItem.value) + " " + (catalogItem != null && catalogItem.contentId != null ? catalogItem.contentId : "<NO CONTENT_ID>") + " " + contentName + " " + analyticsCategory);
    }

    @Override
    public void showProductPicker(ProductType productType) {
        // Unlike most events, the name is followed by a colon and a space before the product
        // type's value.
        AnalyticsLogger.logEvent("Analytics", "PR_Payment_Confirmation_Displayed: " + productType.getValue());
    }

    @Override
    public void reloadPage() {
        AnalyticsLogger.logEvent("Analytics", "PR_BillingInfo_Form");
    }

    @Override
    public void closeDrawer() {
        AnalyticsLogger.logEvent("Analytics", "PR_TrialSubscriptionStarted");
    }

    @Override
    public void logout() {
        AnalyticsLogger.logEvent("Analytics", "PR_SingleIssuePurchased");
    }

    @Override
    public void bindService(String method, Service service) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(service, "service");
        // Only the method string is logged; the service is checked for null but otherwise not
        // used.
        AnalyticsLogger.logEvent("Analytics", "event_login method=" + method);
    }

    @Override
    public void refreshLibrary() {
        AnalyticsLogger.logEvent("Analytics", "PR_SourceAndFeed");
    }

    @Override
    public void showArticleMenu(Activity context, Article article) {
        AnalyticsLogger.logEvent("Analytics", "screen_PR_Comments " + article.getTitle());
    }

    @Override
    public void restartApp() {
        AnalyticsLogger.logEvent("Analytics", "PR_Threshold_10issuesopen");
    }

    @Override
    public void finishFlow() {
        AnalyticsLogger.logEvent("Analytics", "PR_BundleSubscriptionPurchased");
    }

    @Override
    public void showMessage(String message1, String message2) {
        // The two messages are joined by one space after the event name.
        AnalyticsLogger.logEvent("Analytics", "PR_Payment_Restore " + message1 + " " + message2);
    }

    @Override
    public void saveCredentials(String email, String password) {
        // Neither the email nor the password is put in the event; only the fixed name is logged.
        AnalyticsLogger.logEvent("Analytics", "PR_Translate");
    }

    @Override
    public void reportIssue(String concatenatedGuilId, String step, Article prevArticle, Article currentArticle, boolean textModeEnabled) {
        // Only the id and the step are logged; both articles and the text-mode flag are ignored.
        AnalyticsLogger.logEvent("Analytics", "storiesNavigation " + concatenatedGuilId + " " + step);
    }

    @Override
    public void showError(String method) {
        // The literal holds two spaces before "method=", so a report that matches this text
        // exactly must keep both.
        AnalyticsLogger.logEvent("Analytics", "event_sign_up  method=" + method);
    }

    @Override
    public void showPrice(double amount, String currencySymbol) {
        // The amount is rounded to two decimals, e.g. 9.999 gives "ecommerce_purchase 10.00 $" for
        // the symbol "$".
        AnalyticsLogger.logEvent("Analytics", "ecommerce_purchase " + String.format("%.2f", amount) + " " + currencySymbol);
    }

    @Override
    public void showSplash() {
        AnalyticsLogger.logEvent("Analytics", "event_PR_Signup_Form");
    }

    @Override
    public void clearCache() {
        AnalyticsLogger.logEvent("Analytics", "event_PR_Signin_Form");
    }

    @Override
    public void resetState() {
        AnalyticsLogger.logEvent("Analytics", "PR_Threshold_30articlesFeed");
    }

    @Override
    public void trackThreshold10ArticlesFeed() {
        AnalyticsLogger.logEvent("Analytics", "PR_Threshold_10articlesFeed");
    }

    @Override
    public void trackAddPaymentInfo() {
        AnalyticsLogger.logEvent("Analytics", "add_payment_info");
    }

    @Override
    public void trackTranslatedIssue(String issueId, String title, String sourceLanguage, String targetLanguage) {
        // The issue id, title and languages are not logged.
        AnalyticsLogger.logEvent("Analytics", "PR_Translated_Issue");
    }

    @Override
    public void trackOnboarding(OnboardingStep onboardingStep, DialogAction action, HomeTab homeTab) {
        // Each of the three arguments is dereferenced for getValue, so any null among them throws
        // before anything is logged.
        AnalyticsLogger.logEvent("Analytics", "PR_Banner " + onboardingStep.getValue() + " " + action.getValue() + " " + homeTab.getValue());
    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
        AnalyticsLogger.logEvent("Analytics", "PR_Account_Delete");
    }

    @Override
    public void hideProgress() {
        AnalyticsLogger.logEvent("Analytics", "PR_PremiumSubscriptionPurchased");
    }

    @Override
    public void setPublicationFavorite(String publicationId, boolean favorite) {
        // The boolean prints as "true" or "false" after the publication id.
        AnalyticsLogger.logEvent("Analytics", "PR_Email_Permission " + publicationId + " " + favorite);
    }

    @Override
    public void handleConsent(ConsentResult consentResult) {
        AnalyticsLogger.logEvent("Analytics", "PR_Auto_Translation_Pair_PopUp");
    }

    @Override
    public void setOfflineMode(boolean enabled) {
        AnalyticsLogger.logEvent("Analytics", "PR_Auto_Translated_On");
    }

    @Override
    public void trackShare(ShareContentType shareContentType, String contentName) {
        // The content type is appended through its toString(), followed by the content name.
        AnalyticsLogger.logEvent("Analytics", "PR_Shared " + shareContentType + " " + contentName);
    }

    // SponsorTracker

    @Override
    public void trackSponsorCarousel(Activity context, int inlistPosition, String contentName) {
        // Empty and null ids both become "0". The else branch reads the field again, which gives
        // the value already held, so a non-empty id passes through unchanged. A null hotzoneInfo
        // throws here.
        String hotspotId = hotzoneController.hotzoneInfo.hotspotId;
        if (hotspotId == null || hotspotId.length() == 0) {
            hotspotId = "0";
        } else {
            hotspotId = hotzoneController.hotzoneInfo.hotspotId;
        }
        String industry = hotzoneController.hotzoneInfo.industry;
        // Same fallback as the hotspot id: with industry "" and hotspotId "42", the line ends
        // "hotspotId=42, industry=0 ", including the trailing space added below.
        if (industry == null || industry.length() == 0) {
            industry = "0";
        } else {
            industry = hotzoneController.hotzoneInfo.industry;
        }
        AnalyticsLogger.logEvent("Analytics", "PR_SponsorPDF_tap_Carousel for "
                + contentName
                + ", listPosition=" + inlistPosition
                + ", hotspotId=" + hotspotId
                + ", industry=" + industry
                + " ");

    }

    @Override
    public void trackSponsorWelcomeMessage(Activity context, int inlistPosition, String contentName) {
        // Same field reads and "0" fallbacks as the carousel event; only the event prefix differs.
        String hotspotId = hotzoneController.hotzoneInfo.hotspotId;
        if (hotspotId == null || hotspotId.length() == 0) {
            hotspotId = "0";
        } else {
            hotspotId = hotzoneController.hotzoneInfo.hotspotId;
        }
        String industry = hotzoneController.hotzoneInfo.industry;
        if (industry == null || industry.length() == 0) {
            industry = "0";
        } else {
            industry = hotzoneController.hotzoneInfo.industry;
        }
        AnalyticsLogger.logEvent("Analytics", "PR_SponsorPDF_tap_WelcomeMessage for "
                + contentName
                + ", listPosition=" + inlistPosition
                + ", hotspotId=" + hotspotId
                + ", industry=" + industry
                + " ");
    }


    //SearchTracker

    @Override
    public void trackSearchResults() {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Results");
    }

    @Override
    public void trackSearchArticleLoaded(int position, boolean phrase) {
        // The position and the flag are appended in that order, e.g. "PR_Search_Article_Loaded 3
        // true".
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Article_Loaded " + position + " " + phrase);
    }

    @Override
    public void trackSearchArticleTabClick() {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Article_Tab_Click");
    }

    @Override
    public void trackSearchArticleClick(boolean isSyntetic) {
        // The flag prints as "true" or "false"; the same form is used by the publication, interest
        // and book click events below.
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Article_Click " + isSyntetic);
    }

    @Override
    public void trackSearchArticleSeeAll() {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Article_SeeAll_Click");
    }

    @Override
    public void trackSearchPublicationTabClick() {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Publication_Tab_Click");
    }

    @Override
    public void trackSearchPublicationClick(boolean isSyntetic) {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Publication_Click " + isSyntetic);
    }

    @Override
    public void trackSearchPublicationSeeAll() {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Publication_SeeAll_Click");
    }

    @Override
    public void trackSearchInterestTabClick() {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Interest_Tab_Click");
    }

    @Override
    public void trackSearchInterestClick(boolean isSyntetic) {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Interest_Click " + isSyntetic);
    }

    @Override
    public void trackSearchInterestSeeAll() {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Interest_SeeAll_Click");
    }

    @Override
    public void trackSearchBookTabClick() {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Book_Tab_Click");
    }

    @Override
    public void trackSearchBookClick(boolean isSynthetic) {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Book_Click " + isSynthetic);
    }

    @Override
    public void trackSearchBookSeeAll() {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_Book_SeeAll_Click");
    }

    @Override
    public void trackSearchHistoryTermClick() {
        AnalyticsLogger.logEvent("Analytics", "PR_Search_History_Term_Click");
    }

    /** A page of the app was viewed. */
    @Override
    public void withPage(String pagePath) {
        // The path is logged after "screen " without changes; a null path prints as "null".
        AnalyticsLogger.logEvent("Analytics", "screen " + pagePath);
    }
}
