package app.analytics;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import articles.Article;
import content.ContentSource;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards every call to all registered trackers. Search and sponsor calls
 * only reach the trackers that implement those interfaces.
 */
public final class TrackerDispatcher implements AppNavigator, SponsorTracker, SearchTracker {

    /**
     * Trackers are called in list order. The list starts in the iteration order of the given set
     * and then grows through addTracker. It is public and mutable, so outside code can change it
     * between dispatches.
     */
    public final List<AppNavigator> trackers;

    /**
     * The set is copied into a new list, so later changes to the caller's set do not reach this
     * dispatcher. An empty set is allowed, and then every call does nothing.
     */
    public TrackerDispatcher(Set<AppNavigator> registeredTrackers) {
        // Intrinsics.checkNotNullParameter fails when registeredTrackers is null, so no dispatcher is
        // built.
        Intrinsics.checkNotNullParameter(registeredTrackers, "registeredTrackers");

        this.trackers = new ArrayList<>();
        this.trackers.addAll(registeredTrackers);
    }

    public void trackPageSelected(ContentSource.Kind type, String publisherId,
                                  String issueDate, String issueSlug, String pageNumber) {
        // Only type, issueDate, issueSlug and pageNumber are checked. publisherId may be null.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(issueDate, "issueDate");
        Intrinsics.checkNotNullParameter(issueSlug, "issueSlug");
        Intrinsics.checkNotNullParameter(pageNumber, "pageNumber");

    }

    @Override
    public void reloadPage() {
        // The for-each uses the ArrayList iterator. A tracker that calls addTracker while a
        // dispatch loop is running makes the next step of that loop throw
        // ConcurrentModificationException. An exception from one tracker also stops the call from
        // reaching the trackers after it.
        for (AppNavigator tracker : trackers) {
            tracker.reloadPage();
        }
    }

    @Override
    public void openNotifications(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openNotifications(context);
        }
    }

    @Override
    public void openLogin(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openLogin(context);
        }
    }

    @Override
    public void openIssueMenu(Activity context, MyLibraryItem newspaper) {
        // The check runs before any tracker is called, so a null newspaper reaches no tracker at
        // all. context is not checked and is passed on as given.
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");

        for (AppNavigator tracker : trackers) {
            tracker.openIssueMenu(context, newspaper);
        }
    }

    @Override
    public void openAccount(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openAccount(context);
        }
    }

    /** The accounts screen opened: the trackers count it as the account being opened. */
    public void openSessionMonitorTracker(Activity context) {
        openAccount(context);
    }

    @Override
    public void clearCache() {
        for (AppNavigator tracker : trackers) {
            tracker.clearCache();
        }
    }

    @Override
    public void archiveItem(MyLibraryItem item) {
        for (AppNavigator tracker : trackers) {
            tracker.archiveItem(item);
        }
    }

    @Override
    public void trackOnboarding(OnboardingStep card, DialogAction action, HomeTab context) {
        // All three arguments are checked before the loop, so a null in any of them dispatches
        // nothing.
        Intrinsics.checkNotNullParameter(card, "card");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(context, "context");

        for (AppNavigator tracker : trackers) {
            tracker.trackOnboarding(card, action, context);
        }
    }

    @Override
    public void track(analytics.AnalyticsTypes.Event event, analytics.AnalyticsTypes.Action action, analytics.AnalyticsTypes.Screen screen) {
        for (AppNavigator tracker : trackers) {
            tracker.track(event, action, screen);
        }
    }

    @Override
    public void resetState() {
        for (AppNavigator tracker : trackers) {
            tracker.resetState();
        }
    }

    @Override
    public void showShareSheet(String term, String context, AppNavigator.ReadingSource flowType) {
        // Only flowType is checked. term and context may be null when they reach the trackers.
        Intrinsics.checkNotNullParameter(flowType, "flowType");

        for (AppNavigator tracker : trackers) {
            tracker.showShareSheet(term, context, flowType);
        }
    }

    @Override
    public void openUrl(String selection) {
        Intrinsics.checkNotNullParameter(selection, "selection");

        for (AppNavigator tracker : trackers) {
            tracker.openUrl(selection);
        }
    }

    @Override
    public void logout() {
        for (AppNavigator tracker : trackers) {
            tracker.logout();
        }
    }

    @Override
    public void openLibrary(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openLibrary(context);
        }
    }

    @Override
    public void showError(String term) {
        for (AppNavigator tracker : trackers) {
            tracker.showError(term);
        }
    }

    @Override
    public void setPublicationFavorite(String publicationId, boolean term2) {
        for (AppNavigator tracker : trackers) {
            tracker.setPublicationFavorite(publicationId, term2);
        }
    }

    @Override
    public void openCatalogIssue(Activity context, CatalogItem item) {
        // Only context is checked. A null item still reaches the trackers.
        Intrinsics.checkNotNullParameter(context, "context");

        for (AppNavigator tracker : trackers) {
            tracker.openCatalogIssue(context, item);
        }
    }

    /** The activity whose screens the user now sees; null before any. */
    public Activity currentActivity;

    /** An article was saved to ("added") or taken out of collections. */
    public void reportCollectionChange(Article article, String change) {
        app.handlers.Logger.debug("Collections", change + " " + (article != null ? article.getKey() : null));
    }

    /** An article was saved from its menu ("added"). */
    public void trackArticle(Article article, String change) {
        reportCollectionChange(article, change);
    }

    @Override
    public void openArticle(Activity context, Article article) {
        for (AppNavigator tracker : trackers) {
            tracker.openArticle(context, article);
        }
    }

    @Override
    public void addToLibrary(MyLibraryItem item) {
        for (AppNavigator tracker : trackers) {
            tracker.addToLibrary(item);
        }
    }

    @Override
    public void showProductPicker(ProductType type) {
        Intrinsics.checkNotNullParameter(type, "type");

        for (AppNavigator tracker : trackers) {
            tracker.showProductPicker(type);
        }
    }

    @Override
    public void removeFromLibrary(MyLibraryItem item) {
        for (AppNavigator tracker : trackers) {
            tracker.removeFromLibrary(item);
        }
    }

    @Override
    public void onStart() {
        for (AppNavigator tracker : trackers) {
            tracker.onStart();
        }
    }

    @Override
    public void finishFlow() {
        for (AppNavigator tracker : trackers) {
            tracker.finishFlow();
        }
    }

    @Override
    public void openFeedSection(Activity context, String term, FeedSection contextName) {
        // term and contextName are checked, but the Activity is not and may be null.
        Intrinsics.checkNotNullParameter(term, "term");
        Intrinsics.checkNotNullParameter(contextName, "contextName");

        for (AppNavigator tracker : trackers) {
            tracker.openFeedSection(context, term, contextName);
        }
    }

    @Override
    public void showArticleMenu(Activity context, Article article) {
        // Both context and article must be non-null before any tracker is called.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(article, "article");

        for (AppNavigator tracker : trackers) {
            tracker.showArticleMenu(context, article);
        }
    }

    @Override
    public void previewItem(CatalogItem item) {
        for (AppNavigator tracker : trackers) {
            tracker.previewItem(item);
        }
    }

    @Override
    public void handleConsent(ConsentResult action) {
        Intrinsics.checkNotNullParameter(action, "action");

        for (AppNavigator tracker : trackers) {
            tracker.handleConsent(action);
        }
    }

    @Override
    public void openDownloads(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openDownloads(context);
        }
    }

    @Override
    public void bindService(String method, Service service) {
        // method and service are checked together, so a failure on either means no tracker is
        // called.
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(service, "service");

        for (AppNavigator tracker : trackers) {
            tracker.bindService(method, service);
        }
    }

    @Override
    public void hideProgress() {
        for (AppNavigator tracker : trackers) {
            tracker.hideProgress();
        }
    }

    @Override
    public void openRating(Activity term2) {
        for (AppNavigator tracker : trackers) {
            tracker.openRating(term2);
        }
    }

    @Override
    public void refreshLibrary() {
        for (AppNavigator tracker : trackers) {
            tracker.refreshLibrary();
        }
    }

    @Override
    public void showSplash() {
        for (AppNavigator tracker : trackers) {
            tracker.showSplash();
        }
    }

    @Override
    public void openSettings(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openSettings(context);
        }
    }

    @Override
    public void showPrice(double id, String currency) {
        // Only currency is checked. The double is passed on unchanged, including NaN or negative
        // values.
        Intrinsics.checkNotNullParameter(currency, "currency");

        for (AppNavigator tracker : trackers) {
            tracker.showPrice(id, currency);
        }
    }

    @Override
    public void openCollection(Activity context, Collection collection) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(collection, "collection");

        for (AppNavigator tracker : trackers) {
            tracker.openCollection(context, collection);
        }
    }

    @Override
    public void openPremium(Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");

        for (AppNavigator tracker : trackers) {
            tracker.openPremium(context);
        }
    }

    @Override
    public void setOfflineMode(boolean enableOfflineMode) {
        for (AppNavigator tracker : trackers) {
            tracker.setOfflineMode(enableOfflineMode);
        }
    }

    @Override
    public void openSubscription(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openSubscription(context);
        }
    }

    @Override
    public void addToCatalog(CatalogItem item) {
        for (AppNavigator tracker : trackers) {
            tracker.addToCatalog(item);
        }
    }

    @Override
    public void openDeepLink(String link) {
        for (AppNavigator tracker : trackers) {
            tracker.openDeepLink(link);
        }
    }

    @Override
    public void openHelp(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openHelp(context);
        }
    }

    @Override
    public void saveCredentials(String from, String to) {
        // Both strings must be non-null, and they are forwarded in the same from, to order.
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");

        for (AppNavigator tracker : trackers) {
            tracker.saveCredentials(from, to);
        }
    }

    @Override
    public void openPublication(Activity context, String term) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(term, "term");

        for (AppNavigator tracker : trackers) {
            tracker.openPublication(context, term);
        }
    }

    @Override
    public void restartApp() {
        for (AppNavigator tracker : trackers) {
            tracker.restartApp();
        }
    }

    @Override
    public void purchaseItem(PurchaseItem type, CatalogItem item) {
        for (AppNavigator tracker : trackers) {
            tracker.purchaseItem(type, item);
        }
    }

    @Override
    public void openBrowser(Activity context, String type, String term) {
        // type is not checked and may be null. context and term are required.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(term, "term");

        for (AppNavigator tracker : trackers) {
            tracker.openBrowser(context, type, term);
        }
    }

    @Override
    public void reportIssue(String data, String location, Article article, Article article1, boolean includeTrace) {
        for (AppNavigator tracker : trackers) {
            tracker.reportIssue(data, location, article, article1, includeTrace);
        }
    }

    @Override
    public void trackPurchase(String id, String publisherId, String issueStamp, String currency) {
        for (AppNavigator tracker : trackers) {
            tracker.trackPurchase(id, publisherId, issueStamp, currency);
        }
    }

    @Override
    public void openDownloadDialog(Activity context, MyLibraryItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");

        for (AppNavigator tracker : trackers) {
            tracker.openDownloadDialog(context, newspaper);
        }
    }

    @Override
    public void openSearch(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openSearch(context);
        }
    }

    @Override
    public void showConsentDialog(boolean termUrl, String data, String highlight, ReadingSource flowType) {
        Intrinsics.checkNotNullParameter(flowType, "flowType");

        for (AppNavigator tracker : trackers) {
            tracker.showConsentDialog(termUrl, data, highlight, flowType);
        }
    }

    @Override
    public void shareArticle(Article article, String price) {
        // Only article is checked. price may be null.
        Intrinsics.checkNotNullParameter(article, "article");

        for (AppNavigator tracker : trackers) {
            tracker.shareArticle(article, price);
        }
    }

    @Override
    public void openPaywall(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openPaywall(context);
        }
    }

    @Override
    public void openProfile(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openProfile(context);
        }
    }

    @Override
    public void openCatalog(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openCatalog(context);
        }
    }

    @Override
    public void trackShare(ShareContentType content, String title) {
        // content and title are both required before dispatch.
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(title, "title");

        for (AppNavigator tracker : trackers) {
            tracker.trackShare(content, title);
        }
    }

    @Override
    public void openTrial(Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");

        for (AppNavigator tracker : trackers) {
            tracker.openTrial(context);
        }
    }

    @Override
    public void openSection(Activity context, String context2) {
        // Only context is checked. context2 may be null.
        Intrinsics.checkNotNullParameter(context, "context");

        for (AppNavigator tracker : trackers) {
            tracker.openSection(context, context2);
        }
    }

    @Override
    public void setNotificationsEnabled(boolean enableNotifications) {
        for (AppNavigator tracker : trackers) {
            tracker.setNotificationsEnabled(enableNotifications);
        }
    }

    @Override
    public void showMessage(String data, String link) {
        for (AppNavigator tracker : trackers) {
            tracker.showMessage(data, link);
        }
    }

    @Override
    public void closeDrawer() {
        for (AppNavigator tracker : trackers) {
            tracker.closeDrawer();
        }
    }

    @Override
    public void trackEvent() {
        for (AppNavigator tracker : trackers) {
            tracker.trackEvent();
        }
    }

    @Override
    public void showToast(Activity data, String message) {
        for (AppNavigator tracker : trackers) {
            tracker.showToast(data, message);
        }
    }

    @Override
    public void openWebView(Activity context) {
        for (AppNavigator tracker : trackers) {
            tracker.openWebView(context);
        }
    }

    @Override
    public void trackSearchArticleSeeAll() {
        // Search events go only to trackers that also implement SearchTracker. Other trackers are
        // skipped without error. The matching trackers are collected into a new list first, so the
        // cast in the second loop always succeeds. Because the second loop iterates over that
        // copy, an addTracker call made during this dispatch does not throw, and the new tracker
        // is not called for this event.
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchArticleSeeAll();
        }
    }

    @Override
    public void trackSearchPublicationClick(boolean result) {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchPublicationClick(result);
        }
    }

    @Override
    public void trackSearchBookSeeAll() {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchBookSeeAll();
        }
    }

    @Override
    public void trackSearchInterestTabClick() {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchInterestTabClick();
        }
    }

    @Override
    public void trackSponsorWelcomeMessage(Activity activity, int collectionId, String title) {
        // Both checks run before any SponsorTracker is selected, so a null input dispatches
        // nothing.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");

        // The selection step is the same as in the search methods. Only SponsorTracker
        // implementations are called, in list order, from a copied list.
        List<AppNavigator> sponsorTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SponsorTracker) {
                sponsorTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : sponsorTrackers) {
            ((SponsorTracker) tracker).trackSponsorWelcomeMessage(activity, collectionId, title);
        }
    }

    @Override
    public void trackSponsorCarousel(Activity activity, int collectionId, String title) {
        Intrinsics.checkNotNullParameter(title, "title");

        List<AppNavigator> sponsorTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SponsorTracker) {
                sponsorTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : sponsorTrackers) {
            ((SponsorTracker) tracker).trackSponsorCarousel(activity, collectionId, title);
        }
    }

    @Override
    public void trackSearchBookClick(boolean result) {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchBookClick(result);
        }
    }

    @Override
    public void trackSearchArticleLoaded(int loadedPages, boolean result) {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchArticleLoaded(loadedPages, result);
        }
    }

    @Override
    public void trackSearchPublicationTabClick() {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchPublicationTabClick();
        }
    }

    @Override
    public void trackSearchArticleTabClick() {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchArticleTabClick();
        }
    }

    @Override
    public void trackSearchInterestClick(boolean result) {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchInterestClick(result);
        }
    }

    @Override
    public void trackSearchArticleClick(boolean result) {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchArticleClick(result);
        }
    }

    @Override
    public void trackSearchBookTabClick() {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchBookTabClick();
        }
    }

    @Override
    public void trackSearchHistoryTermClick() {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchHistoryTermClick();
        }
    }

    @Override
    public void trackSearchResults() {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchResults();
        }
    }

    @Override
    public void trackSearchInterestSeeAll() {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchInterestSeeAll();
        }
    }

    @Override
    public void trackSearchPublicationSeeAll() {
        List<AppNavigator> searchTrackers = new ArrayList<>();

        for (AppNavigator tracker : trackers) {
            if (tracker instanceof SearchTracker) {
                searchTrackers.add(tracker);
            }
        }

        for (AppNavigator tracker : searchTrackers) {
            ((SearchTracker) tracker).trackSearchPublicationSeeAll();
        }
    }

    @Override
    public void trackPurchase(double price, String currency) {
        for (AppNavigator tracker : trackers) {
            tracker.trackPurchase(price, currency);
        }
    }

    @Override
    public void trackFreeSubscription() {
        for (AppNavigator tracker : trackers) {
            tracker.trackFreeSubscription();
        }
    }

    @Override
    public void trackPaidSubscription() {
        for (AppNavigator tracker : trackers) {
            tracker.trackPaidSubscription();
        }
    }

    @Override
    public void trackOneTimePurchase() {
        for (AppNavigator tracker : trackers) {
            tracker.trackOneTimePurchase();
        }
    }

    @Override
    public void logConsentChanged(String name, boolean enabled) {
        for (AppNavigator tracker : trackers) {
            tracker.logConsentChanged(name, enabled);
        }
    }

    @Override
    public void refreshFeeds() {
        for (AppNavigator tracker : trackers) {
            tracker.refreshFeeds();
        }
    }

    @Override
    public void cancelModal() {
        for (AppNavigator tracker : trackers) {
            tracker.cancelModal();
        }
    }

    @Override
    public void openHomeFeed(Activity activity) {
        for (AppNavigator tracker : trackers) {
            tracker.openHomeFeed(activity);
        }
    }

    @Override
    public void trackText(String text) {
        for (AppNavigator tracker : trackers) {
            tracker.trackText(text);
        }
    }

    @Override
    public void trackGalviBex() {
        for (AppNavigator tracker : trackers) {
            tracker.trackGalviBex();
        }
    }

    @Override
    public void trackIssuesOpened(Activity activity) {
        for (AppNavigator tracker : trackers) {
            tracker.trackIssuesOpened(activity);
        }
    }

    @Override
    public void withPage(String pagePath) {
        for (AppNavigator tracker : trackers) {
            tracker.withPage(pagePath);
        }
    }

    @Override
    public void trackAuthorization(String productId, String accountId) {
        for (AppNavigator tracker : trackers) {
            tracker.trackAuthorization(productId, accountId);
        }
    }

    /** The splash is showing in activity: it becomes the current one, and the trackers see the splash opened. */
    public void attachActivity(Activity activity) {
        currentActivity = activity;
        for (AppNavigator tracker : trackers) {
            tracker.openSplash(activity);
        }
    }

    public void showFreeTrialExpired(Activity activity) {
        for (AppNavigator tracker : trackers) {
            tracker.openFreeTrialExpired(activity);
        }
    }

    public void showComplimentaryAccess(Activity activity) {
        for (AppNavigator tracker : trackers) {
            tracker.openComplimentaryAccess(activity);
        }
    }

    /** The user restored the store purchases of a title (its cid and slug). */
    public void trackRestore(String cid, String slug) {
        app.handlers.Logger.log("Analytics", "restore purchases of " + cid + " (" + slug + ")");
    }

    /**
     * The tracker is appended after the existing ones, so it is called last. The list does not
     * reject duplicates: adding a tracker that is already present makes it receive every later
     * event twice. The return value is the result of ArrayList.add, which is always true.
     */
    public final boolean addTracker(AppNavigator tracker) {
        // A null tracker is rejected here, because a null entry would make every later dispatch
        // loop throw when it reaches that entry.
        Intrinsics.checkNotNullParameter(tracker, "tracker");

        return this.trackers.add(tracker);
    }
}
