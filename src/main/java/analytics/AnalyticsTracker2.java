/*
 * Records app navigation as Google Analytics hits by implementing the navigator callbacks. Many
 * callbacks turn into a fixed or built screen path for sendScreen, a few send events through
 * trackEvent, and the rest do nothing. sendScreen stores the path on the shared tracker under
 * "&cd" and sends an empty screen-view builder through sendHit. trackEvent fills category, action,
 * label and value and goes through dispatchEvent. Both senders add custom dimensions for the
 * configured service name, the user state and the active session, but first hand the hit to a
 * user-state fetch when the current service has no user state yet.
 */
package analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Objects;
import java.util.regex.Pattern;

import app.analytics.AppNavigator;
import app.config2.AppConfig;
import app.core.ServiceRepository;
import app.core.UserState;
import app.di.AppServices;
import app.dispatch2.ActionDispatcher;
import app.handlers.Logger;
import app.util.ServiceAccess;

import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Tracker;

import io.reactivex.Single;

import kotlin.text.StringsKt;

import io.reactivex.functions.Consumer;

import permissions.LocationPermissionHelper;

import session.SessionState;

import io.reactivex.internal.functions.Functions;

import articles.Article;
import model.TextBlock;

import io.reactivex.internal.operators.single.SingleDoOnError;

import user.UserStateSource;

public final class AnalyticsTracker2 implements AppNavigator {
  /**
   * Its session field feeds custom dimensions 2 and 3 in sendHit and dispatchEvent, so it must
   * hold a non-null session when a hit is sent.
   */
  public final LocationPermissionHelper readerSession;

  /**
   * Supplies serviceName for custom dimension 1; a null name makes requireNonNull throw at send
   * time.
   */
  public final ServiceRepository appConfig;

  /**
   * Stays null when analytics is disabled, the web id is null or empty, or tracker setup threw;
   * sendScreen and trackEvent then return without sending.
   */
  public Tracker tracker;

  /**
   * Creates the Google Analytics tracker when it is enabled and a web id is configured.
   */
  public AnalyticsTracker2(
      Context context,
      AppConfig config,
      LocationPermissionHelper session,
      ServiceRepository appConfig) {
    this.readerSession = session;
    this.appConfig = appConfig;

    // Any failure while creating the tracker is caught, so the app keeps running with analytics
    // turned off.
    try {
      AppConfig.AnalyticsSettings analyticsConfig = config.analyticsSettings;
      // An empty web id counts as not configured, the same as null.
      if (analyticsConfig.enableGoogleAnalytics &&
          analyticsConfig.googleAnalyticsWebId != null &&
          analyticsConfig.googleAnalyticsWebId.length() > 0) {

        tracker = GoogleAnalytics.getInstance(context)
            .newTracker(Objects.requireNonNull(config.analyticsSettings.googleAnalyticsWebId));

        // Lets hits carry the device advertising id.
        tracker.enableAdvertisingIdCollection(true);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      // Also clears a tracker that was already assigned when enableAdvertisingIdCollection threw,
      // so a half-set-up tracker is never used.
      tracker = null;
    }
  }

  @Override
  public void addToCatalog(CatalogItem catalogItem) {

  }

  @Override
  public void addToLibrary(MyLibraryItem item) {
    // A null item yields a null page number, which the concatenation and String.valueOf print as
    // "null". For example, a null item sends "/pressreader/read/page/null" with label "null".
    Integer currentPageNumber = item == null ? null : item.currentPageNumber;
    CharSequence title = item == null ? null : item.getTitle();
    // The title only picks the path shape and is not inserted: page 12 with title "Sports" gives
    // "/pressreader/read/section//page/12", and page 12 with an empty title gives
    // "/pressreader/read/page/12".
    String page = title == null || title.length() == 0 ? "" : "section//";
    sendScreen("/pressreader/read/" + page + "page/" + currentPageNumber);
    trackEvent("Reading", "Page", String.valueOf(currentPageNumber), 0);
  }

  @Override
  public void archiveItem(MyLibraryItem item) {

  }

  @Override
  public void bindService(String serviceName, Service service) {
    sendScreen("/pressreader/authorize/" + serviceName);
  }

  @Override
  public void cancelModal() {

  }

  @Override
  public void clearCache() {
    sendScreen("/pressreader/authorize");
  }

  @Override
  public void closeDrawer() {

  }

  @Override
  public void finishFlow() {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  public void onStart() {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void openArticle(Activity activity, Article article) {
    // Whether the article's issue key has a library item decides between the replica-page path and
    // the feed path.
    MyLibraryItem libraryItem = article.issueKey == null ? null : article.issueKey.getLibraryItem();
    TextBlock textBlock = article.getTextBlock();

    if (libraryItem != null) {
      int pageNumber = article.location.pageNumber;
      String title = article.location.sectionTitles;
      // A blank section title drops that segment. Page 5 in section "World" gives
      // "/pressreader/read/section/section/World/page/5/text" followed by the text block's string
      // form, and a null block adds "null".
      String section = StringsKt.isBlank(title) ? "" : "section/" + title + "/";

      sendScreen("/pressreader/read/section/" + section + "page/" + pageNumber + "/text" + textBlock);
      trackEvent("Reading", "Text", "pageView", 0);
    } else {
      // In the feed case the same screen name is reused as the event label.
      String screenName = "/pressreader/read/feed/" + textBlock;
      sendScreen(screenName);
      trackEvent("Reading", "Feed", screenName, 0);
    }
  }

  @Override
  public void openBrowser(Activity activity, String url, String explicitBrowserPackage) {

  }

  @Override
  public void openCatalog(Activity activity) {
    // These callbacks send fixed screen names and ignore the activity.
    sendScreen("screen_explore_publication_details");
  }

  @Override
  public void openCatalogIssue(Activity context, CatalogItem catalogItem) {
    sendScreen("/pressreader/listen/" + catalogItem.getId());
  }

  @Override
  public void openCollection(Activity activity, Collection collection) {
    String collectionId = collection.id;

    sendScreen("/pressreader/bookmarks/" + collectionId);
  }

  @Override
  public void openDeepLink(String input) {
    
  }

  @Override
  public void openDownloadDialog(Activity activity, MyLibraryItem newspaper) {
    // A null newspaper or issue key throws here, before sendScreen's try block, so the exception
    // reaches the caller.
    String id = newspaper.getIssueKey().getId();
    String path = "/pressreader/issue/";

    sendScreen(path + id + "/textview");
  }

  @Override
  public void openDownloads(Activity activity) {
    sendScreen("screen_auth_sign_in");
  }

  @Override
  public void openFeedSection(Activity activity, String language, AppNavigator.FeedSection feedSection) {
    // Builds the path from the section value and the language, e.g. value "top" and language "en"
    // give "/pressreader/search/top/en".
    sendScreen("/pressreader/search/" + feedSection.getValue() + "/" + language);
  }

  @Override
  public void openHelp(Activity activity) {
    sendScreen("screen_explore_supplement_screen");
  }

  @Override
  public void openHomeFeed(Activity activity) {
    sendScreen("/pressreader/homefeed");
  }

  @Override
  public void openIssueMenu(Activity activity, MyLibraryItem newspaper) {
    sendScreen("/pressreader/issue/" + newspaper.getIssueKey().getId() + "/replica");
  }

  @Override
  public void openLogin(Activity activity) {
    sendScreen("/pressreader/downloaded");
  }

  @Override
  public void openNotifications(Activity activity) {
    sendScreen("screen_expired_free_trial");
  }

  @Override
  public void openPaywall(Activity activity) {
    sendScreen("screen_welcome");
  }

  @Override
  public void openProfile(Activity activity) {
    sendScreen("screen_free_trial");
  }

  @Override
  public void openPublication(Activity activity, String cid) {

  }

  @Override
  public void openRating(Activity activity) {
    sendScreen("/pressreader/settings/accounts");
  }

  @Override
  public void openSearch(Activity activity) {
    sendScreen("/pressreader/manage_subscriptions");
  }

  @Override
  public void openSection(Activity activity, String section) {
    sendScreen("/pressreader/Settings/" + section);
  }

  @Override
  public void openSettings(Activity activity) {
    sendScreen("screen_auth_social_sign_up");
  }

  @Override
  public void openSplash(Activity activity) {
    sendScreen("screen_splash");
  }

  @Override
  public void openSubscription(Activity activity) {
    sendScreen("screen_home_latest_issues");
  }

  @Override
  public void openTrial(Activity activity) {
    sendScreen("screen_auth_sign_up");
  }

  @Override
  public void openWebView(Activity activity) {
    sendScreen("screen_home_latest_news");
  }

  @Override
  public void previewItem(CatalogItem catalogItem) {

  }

  @Override
  public void purchaseItem(AppNavigator.PurchaseItem purchaseItem, CatalogItem catalogItem) {

  }

  @Override
  public void refreshLibrary() {
    
  }

  @Override
  public void reloadPage() {

  }

  @Override
  public void removeFromLibrary(MyLibraryItem item) {

  }

  @Override
  public void reportIssue(String category, String text, Article article, Article articleCopy, boolean withLog) {

  }

  @Override
  public void resetState() {

  }

  @Override
  public void restartApp() {

  }

  @Override
  public void saveCredentials(String email, String password) {

  }

  @Override
  public void setNotificationsEnabled(boolean enabled) {

  }

  @Override
  public void setOfflineMode(boolean enabled) {

  }

  @Override
  public void setPublicationFavorite(String cid, boolean enabled) {

  }

  @Override
  public void shareArticle(Article article, String sharePackage) {

  }

  @Override
  public void showArticleMenu(Activity activity, Article article) {
    sendScreen("/pressreader/comments/" + article.getArticleId());
  }

  @Override
  public void showConsentDialog(boolean isCheckVisible, String from, String to, AppNavigator.ReadingSource source) {

  }

  @Override
  public void showError(String text) {
    sendScreen("/pressreader/authorize/successful");
  }

  @Override
  public void showMessage(String title, String message) {
    // Delegates to the interface's default implementation and sends no hit.
    AppNavigator.DefaultImpls.showMessage(this, title, message);
  }

  @Override
  public void showPrice(double price, String currency) {

  }

  @Override
  public void showProductPicker(AppNavigator.ProductType productType) {

  }

  @Override
  public void showShareSheet(String url, String shareText, AppNavigator.ReadingSource source) {

  }

  @Override
  public void showSplash() {
    sendScreen("/pressreader/singup");
  }

  @Override
  public void showToast(Activity context, String state) {
    sendScreen("/pressreader/publications/" + state);
  }

  @Override
  public void trackOnboarding(AppNavigator.OnboardingStep step, AppNavigator.DialogAction dialogAction, AppNavigator.HomeTab homeTab) {

  }

  @Override
  public void trackPurchase(String first, String second, String third, String fourth) {

  }

  @Override
  public void trackShare(AppNavigator.ShareContentType contentType, String url) {

  }

  @Override
  public void trackText(String text) {

  }

  @Override
  public void openAccount(Activity activity) {
    sendScreen("screen_explore_online_stories");
  }

  @Override
  public void handleConsent(AppNavigator.ConsentResult consentResult) {

  }

  /**
   * Any exception while building or sending is printed and swallowed, so callers never see
   * analytics failures.
   */
  public final void trackEvent(final String category, final String action, final String label, final long value) {
    try {
      if (tracker == null) {
        return;
      }

      EventBuilder builder = new EventBuilder();
      // These are the Measurement Protocol keys for event action, category, label and value; the
      // numeric value is sent as its decimal string.
      builder.set("&ea", action);
      builder.set("&ec", category);
      builder.set("&el", label);
      builder.set("&ev", Long.toString(value));

      // Passing false allows the hit to wait for a user-state fetch.
      dispatchEvent(builder, false);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  // Until the user state is loaded, the hit is sent only after it has been fetched.
  @SuppressLint("CheckResult")
  public final void sendHit(final ScreenViewBuilder builder, final boolean subscriptionState) {
    // Only this service decides whether to wait, while the dimensions below read the subscription
    // store's current service.
    Service currentService = ServiceAccess.getService();
    if (!subscriptionState && currentService != null && currentService.userState == null) {
      Single newObservable = UserStateSource.fetch(currentService);
      // RxJava's default error consumer passes fetch errors to the global RxJava error handler,
      // and the ActionDispatcher built from this tracker and builder receives the fetched result.
      Consumer<Throwable> disposable = Functions.ERROR_CONSUMER;
      (new SingleDoOnError<>(newObservable, disposable))
          .subscribe(new ActionDispatcher(this, builder));
    } else {
      // Dimension 1 is the configured service name. A null name throws here, and sendHit has no
      // try block, so only calls through sendScreen swallow it.
      String serviceName = appConfig.serviceName;
      Objects.requireNonNull(serviceName);
      builder.setCustomDimension(1, serviceName);

      Service service = AppServices.getInstance().getSubscriptionStore().getCurrentService();
      UserState status = service == null ? null : service.userState;

      UserState userState = null;
      // Dimensions 4 and 5 are set only when the current service has a user state.
      if (status != null) {
        userState = service.userState;
        if (userState != null) {
          // Dimension 4 combines country code and last name, e.g. "GB-Lee".
          String cd4 = this.buildDimension(userState);
          builder.setCustomDimension(4, cd4);
          // Dimension 5 is added only when a subscription country is known.
          if (userState.getSubscriptionCountry() != null) {
            cd4 = userState.getSubscriptionCountry();
            Objects.requireNonNull(cd4);
            builder.setCustomDimension(5, cd4);
          }
        } else {
          Logger.warn("GA", "Status is null");
        }
      }

      SessionState currentSession = readerSession.session;
      // User and device ids go into dimensions 2 and 3 only while the session is active; an
      // inactive session leaves them unset.
      if (currentSession.isActive()) {
        builder.setCustomDimension(2, currentSession.userId);
        builder.setCustomDimension(3, currentSession.deviceId);
      }

      // The tracker is read into a local before sending, so the send does not read the field a
      // second time.
      if (tracker != null) {
        Tracker current = tracker;
        if (current != null) {
          current.send(builder.build());
        }
      }

    }
  }

  public final void sendScreen(String item) {
    try {
      if (tracker != null) {
        // A value set on the tracker applies to every later hit from it, including events, until
        // the next sendScreen replaces it.
        tracker.set("&cd", item);

        ScreenViewBuilder builder = new ScreenViewBuilder();
        // The builder itself carries no screen name, since that comes from the tracker field set
        // above; false allows waiting for a user-state fetch.
        sendHit(builder, false);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  // Until the user state is loaded, the event is sent only after it has been fetched.
  @SuppressLint("CheckResult")
  public final void dispatchEvent(EventBuilder eventBuilder, boolean state) {

    // Follows the same waiting and dimension numbering as sendHit, but for event builders.
    Service currentService = ServiceAccess.getService();
    if (!state && currentService != null && currentService.userState == null) {
      Single newObservable = UserStateSource.fetch(currentService);
      Consumer<Throwable> disposable = Functions.ERROR_CONSUMER;
      (new SingleDoOnError<>(newObservable, disposable))
          .subscribe(new ActionDispatcher(this, eventBuilder));
    } else {
      // A null service name throws here. Calls through trackEvent catch it, while direct calls and
      // the public trackEvent(EventBuilder, boolean) overload do not.
      String serviceName = appConfig.serviceName;
      Objects.requireNonNull(serviceName);
      eventBuilder.setCustomDimension(1, serviceName);

      Service service = AppServices.getInstance().getSubscriptionStore().getCurrentService();
      UserState status = service == null ? null : service.userState;

      UserState userState = null;
      if (status != null) {
        userState = service.userState;
        if (userState != null) {
          String cd4 = this.buildDimension(userState);
          eventBuilder.setCustomDimension(4, cd4);
          if (userState.getSubscriptionCountry() != null) {
            cd4 = userState.getSubscriptionCountry();
            Objects.requireNonNull(cd4);
            eventBuilder.setCustomDimension(5, cd4);
          }
        } else {
          Logger.warn("GA", "Status is null");
        }
      }

      // Dimensions 2 and 3 are set only while the session is active; a null session throws.
      SessionState currentSession = readerSession.session;
      if (currentSession.isActive()) {
        eventBuilder.setCustomDimension(2, currentSession.userId);
        eventBuilder.setCustomDimension(3, currentSession.deviceId);
      }

      if (tracker != null) {
        Tracker current = tracker;
        if (current != null) {
          current.send(eventBuilder.build());
        }
      }

    }
  }

  /**
   * Joins the country code with every whitespace character removed, a hyphen and the last name.
   * Country code "G B" with last name "Lee" gives "GB-Lee". A null country code or last name is
   * appended as the text "null", e.g. "null-Lee".
   */
  public final String buildDimension(UserState userState) {
    StringBuilder text = new StringBuilder();
    String textWithoutWhitespaces;
    String countryCode = userState.countryCode;
    if (countryCode == null) {
      textWithoutWhitespaces = null;
    } else {
      // \s matches one whitespace character, and replaceAll removes every match, not just the
      // first.
      Pattern nativePattern = Pattern.compile("\\s");
      textWithoutWhitespaces = nativePattern.matcher(countryCode).replaceAll("");
    }
    text.append(textWithoutWhitespaces);
    text.append('-');
    text.append(userState.lastName);
    return text.toString();
  }

  @Override
  public void openPremium(Activity activity) {
    sendScreen("/pressreader/premium");
  }

  @Override
  public void logout() {
    // Sign-out is recorded as an event with an empty label and value 0, not as a screen view.
    trackEvent("Account", "Sign out", "", 0);
  }

  @Override
  public void openUrl(String url) {
    // The full url becomes the event label.
    trackEvent("Navigation", "Open url", url, 0);
  }

  /** Sends a screen view hit; the user state is fetched first unless subscriptionState says not to wait. */
  public final void trackScreenView(ScreenViewBuilder builder, boolean subscriptionState) {
    sendHit(builder, subscriptionState);
  }

  /** Sends an event hit; the user state is fetched first unless state says not to wait. */
  public final void trackEvent(EventBuilder builder, boolean state) {
    dispatchEvent(builder, state);
  }

  /** A page of the app was viewed: a screen view of its path. */
  @Override
  public void withPage(String pagePath) {
    // Goes through sendScreen, so nothing is sent while tracker is null and errors are swallowed.
    sendScreen(pagePath);
  }
}
