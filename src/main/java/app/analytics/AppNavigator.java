package app.analytics;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import articles.Article;

import kotlin.jvm.internal.Intrinsics;

/**
 * Navigation, dialog and tracking callbacks sit together in one interface, and the nested enums
 * carry the string each constant reports through getValue().
 */
public interface AppNavigator {

    void trackOnboarding(OnboardingStep result, DialogAction action, HomeTab tab);

    default void trackPurchase(String purchaseMethod, String purchaseType, String itemId, String value) { }

    /**
     * The consent type is a boolean, while advertising consent and its privacy link are passed as
     * strings.
     */
    void showConsentDialog(boolean analytics, String advertising, String advertisingPrivacyUrl, ReadingSource readingSource);

    void showToast(Activity activity, String message);

    void bindService(String serviceId, Service service);

    void setOfflineMode(boolean enabled);

    void setNotificationsEnabled(boolean enabled);

    void setPublicationFavorite(String issueId, boolean isFavorite);

    void showProductPicker(ProductType productType);

    void addToLibrary(MyLibraryItem myLibraryItem);

    void removeFromLibrary(MyLibraryItem myLibraryItem);

    void archiveItem(MyLibraryItem myLibraryItem);

    void restartApp();

    void openTrial(Activity activity);

    void openAccount(Activity activity);

    void openCatalog(Activity activity);

    void openSettings(Activity activity);

    void openRating(Activity activity);

    void openHelp(Activity activity);

    void openPremium(Activity activity);

    void openWebView(Activity activity);

    void openProfile(Activity activity);

    void openLogin(Activity activity);

    void openPaywall(Activity activity);

    void finishFlow();

    void logout();

    void reportIssue(String publicationCid, String reportType, Article issueDownloadArticle, Article feedArticle, boolean isPremium);

    void previewItem(CatalogItem catalogItem);

    void openUrl(String url);

    void reloadPage();

    void resetState();

    void openDownloads(Activity activity);

    void shareArticle(Article article, String url);

    void refreshLibrary();

    void openArticle(Activity activity, Article article);

    void showShareSheet(String subject, String content, ReadingSource readingSource);

    void openCatalogIssue(Activity activity, CatalogItem catalogItem);

    void openIssueMenu(Activity activity, MyLibraryItem myLibraryItem);

    void openPublication(Activity activity, String cid);

    void openSection(Activity activity, String cid);

    void openCollection(Activity activity, Collection collection);

    void openDeepLink(String urlPath);

    void openSubscription(Activity activity);

    void purchaseItem(PurchaseItem purchaseItem, CatalogItem catalogItem);

    void openBrowser(Activity activity, String contentId, String purchaseType);

    default void openLibrary(Activity activity) { }

    void clearCache();

    void openFeedSection(Activity activity, String feedId, FeedSection feedSection);

    void openNotifications(Activity activity);

    void hideProgress();

    void showError(String errorResult);

    void showMessage(String title, String message);

    void saveCredentials(String username, String password);

    void showSplash();

    void closeDrawer();

    void showPrice(double price, String currency);

    void addToCatalog(CatalogItem catalogItem);
    default void openSplash(Activity activity) { }
    default void trackEvent() { }
    /** An event of that kind happened on that screen. */
    default void track(analytics.AnalyticsTypes.Event event, analytics.AnalyticsTypes.Action action, analytics.AnalyticsTypes.Screen screen) { }
    default void trackThreshold10ArticlesFeed() { }
    default void trackAddPaymentInfo() { }
    default void trackTranslatedIssue(String issueId, String title, String sourceLanguage, String targetLanguage) { }

    default void onStart() { }

    default void onStop() { }

    /**
     * Each label, such as "For You", is a display or tracking string, and ForYou and Publications
     * reuse the same strings as FeedSection. Changing a label changes what is reported, not the
     * constant name.
     */
    enum HomeTab {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts");

        private final String value;

        HomeTab(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    enum DialogAction {
        Close("close"),
        Proceed("proceed"),
        Presented("presented");

        private final String value;

        DialogAction(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * PRESENTED and DialogAction.Presented map to the same string "presented", so the value alone
     * does not show which enum produced it.
     */
    enum ConsentResult {
        PRESENTED("presented"),
        ALLOWED("allowed"),
        DENIED("denied");

        private final String value;

        ConsentResult(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    void handleConsent(ConsentResult result);


    /**
     * The constant names and labels differ: BundleSubscription reports "Bundle" and
     * PremiumSubscription reports "Subscription".
     */
    enum ProductType {
        SingleCopy("Single Copy"),
        BundleSubscription("Bundle"),
        PremiumSubscription("Subscription");

        private final String value;

        ProductType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Unlike the other enums here, these constants have no string value; any reported text has to
     * come from the constant itself.
     */
    enum ShareContentType {
        Article,
        Issue,
        Comment,
        Campaign
    }

    /**
     * Onboarding_Interest and Onboarding_Titles keep their underscores in the constant name, but
     * their labels are "Onboarding Interests" and "Onboarding Publications".
     */
    enum FeedSection {
        ForYou("For You"),
        Publications("Publications"),
        Onboarding_Interest("Onboarding Interests"),
        Onboarding_Titles("Onboarding Publications"),
        Newspaper("Issue replica");

        private final String value;

        FeedSection(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    void openDownloadDialog(Activity activity, MyLibraryItem myLibraryItem);

    void trackShare(ShareContentType type, String service);

    enum ReadingSource {
        DOWNLOADED_ARTICLE("downloaded_article"),
        FEED_ARTICLE("feed_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        FEED("feed"),
        SETTINGS("settings");

        private final String value;

        ReadingSource(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    void openSearch(Activity activity);

    /**
     * This overload takes an Article in addition to the Activity, so a call passing null as the
     * second argument is ambiguous unless it is cast.
     */
    default void openProfile(Activity activity, Article article) { }

    /** A title was taken out of the followed titles of the catalog. */
    default void removeFromCatalog(CatalogItem catalogItem) { }

    /** The splash shown again on a return to the app. */
    default void openRecentSplash(Activity activity) { }

    /** The steps of a flow were cleared after it ended. */
    default void finishFlowCleanup() { }

    /** The billing information form was shown. */
    default void showBillingForm() { }

    /** A message of the app, for the trackers that keep a log. */
    default void logMessage(String message) { }

    /** A purchase of this price and currency went through. */
    default void trackPurchase(double price, String currency) { }

    default void trackFreeSubscription() { }

    default void trackPaidSubscription() { }

    default void trackOneTimePurchase() { }

    /** The user switched the consent of this analytics name on or off. */
    default void logConsentChanged(String name, boolean enabled) { }

    /** The publications' RSS feeds are being refreshed. */
    default void refreshFeeds() { }

    /** A modal screen was closed without a result. */
    default void cancelModal() { }

    /** The home feed was opened. */
    default void openHomeFeed(Activity activity) { }

    /** A text of the app was shown or used, for the trackers that count it. */
    default void trackText(String text) { }

    /** The home feed was shown. */
    default void trackGalviBex() { }

    /** The issues list was opened from the home feed. */
    default void trackIssuesOpened(Activity activity) { }

    /** A page of the app was viewed, by its path. */
    default void withPage(String pagePath) { }

    /** The user was asked to sign in to buy the product with the account. */
    default void trackAuthorization(String productId, String accountId) { }

    /** The page telling that the free trial has ended was shown. */
    default void openFreeTrialExpired(Activity activity) { }

    /** The page telling how many days of complimentary access are left was shown. */
    default void openComplimentaryAccess(Activity activity) { }

    /**
     * A new catalog filter with the defaults (all newspapers, default order), for lookups that set
     * their own criteria on it.
     */
    static com.evsanor.pressreader.android.core.catalog.NewspaperFilter defaultFilter() {
        return new com.evsanor.pressreader.android.core.catalog.NewspaperFilter(
                com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode.All);
    }

    /** The interface's default behaviour under the name Kotlin gives it, for the trackers that delegate to it. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** A message shown to the user is not a tracked event: nothing is sent. */
        public static void showMessage(AppNavigator navigator, String title, String message) {
        }
    }
    void showArticleMenu(Activity activity, Article article);

    enum OnboardingStep {
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books");

        private final String value;

        OnboardingStep(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Labels are lower snake case, unlike ProductType, which uses spaced title case for similar
     * products.
     */
    public enum PurchaseType {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown");

        private final String value;

        PurchaseType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Checks that both arguments are non-null and does nothing else; appNavigator is neither
     * checked nor used.
     */
    final class ContentTracker {
        public static void trackContent(AppNavigator appNavigator, final String contentId, final String contentName) {
            Intrinsics.checkNotNullParameter(contentId, "contentId");
            Intrinsics.checkNotNullParameter(contentName, "contentName");
        }
    }

    /**
     * Immutable value holder. Every String and enum field is checked non-null in the constructor,
     * which lets hashCode call their methods without null guards.
     */
    public final class PurchaseItem {
        public final String itemId;
        public final String itemName;
        public final PurchaseType itemCategory;
        public final double price;
        public final String currency;
        public final int quantity;
        /**
         * Kept apart from price and quantity; nothing here ties value to price multiplied by
         * quantity.
         */
        public final double value;
        public final boolean isPremium;
        /** The id, name and category under the names the app's own statistics read them by. */
        public final String id;
        public final String name;
        public final PurchaseType category;


        public PurchaseItem(
                final String itemId,
                final String itemName,
                final PurchaseType itemCategory,
                final double price,
                final String currency,
                final int quantity,
                final double value,
                final boolean isPremium
        ) {
            Intrinsics.checkNotNullParameter(itemId, "itemId");
            Intrinsics.checkNotNullParameter(itemName, "itemName");
            Intrinsics.checkNotNullParameter(itemCategory, "itemCategory");
            Intrinsics.checkNotNullParameter(currency, "currency");
            this.itemId = itemId;
            this.itemName = itemName;
            this.itemCategory = itemCategory;
            this.price = price;
            this.currency = currency;
            this.quantity = quantity;
            this.value = value;
            this.isPremium = isPremium;
            this.id = itemId;
            this.name = itemName;
            this.category = itemCategory;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PurchaseItem)) return false;
            PurchaseItem that = (PurchaseItem) o;

            if (!Intrinsics.areEqual( itemId,that.itemId)) return false;
            if (!Intrinsics.areEqual( itemName,that.itemName)) return false;
            // Enum constants are singletons, so comparing them by reference is enough.
            if (itemCategory != that.itemCategory) return false;
            // The doubles are compared through Intrinsics.areEqual rather than ==, and hashCode hashes
            // their bit patterns; the two must stay consistent with each other.
            if (!Intrinsics.areEqual((Object) price, (Object) that.price)) return false;
            if (!Intrinsics.areEqual( currency,that.currency)) return false;
            if (quantity != that.quantity) return false;
            if (!Intrinsics.areEqual((Object) value, (Object) that.value)) return false;
          return isPremium == that.isPremium;
        }


            /**
             * The usual 31-multiplier fold. Each double contributes its 64-bit pattern with the
             * high and low halves XORed into one int; for example, 1.0 has bits
             * 0x3FF0000000000000, which fold to 0x3FF00000.
             */
            @Override
            public int hashCode() {
                int result = itemId.hashCode();
                result = 31 * result + itemName.hashCode();
                result = 31 * result + itemCategory.hashCode();

                long temp = Double.doubleToLongBits(price);
                result = 31 * result + (int) (temp ^ (temp >>> 32));
                result = 31 * result + currency.hashCode();
                result = 31 * result + quantity;

                temp = Double.doubleToLongBits(value);
                result = 31 * result + (int) (temp ^ (temp >>> 32));
                result = 31 * result + (isPremium ? 1 : 0);
                return result;
            }


        @Override
        public String toString() {
            // Lists every field in declaration order, which makes it handy in logs.
            return "PurchaseItem(" +
                    "itemId=" + itemId +
                    ", itemName=" + itemName +
                    ", itemCategory=" + itemCategory +
                    ", price=" + price +
                    ", currency=" + currency +
                    ", quantity=" + quantity +
                    ", value=" + value +
                    ", isPremium=" + isPremium +
                    ')';
        }

    }
}
