package services;

import com.evsanor.pressreader.android.core.Service;

import app.core.UserState;
import app.feed.PelleViaKind;
import articles.Article;
import feedactions.FeedActions;
import io.reactivex.Single;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import subscription.SubscriptionUpdater;

/**
 * Questions about a service that the screens ask before they act on it.
 */
public final class ServiceUtils {
    private ServiceUtils() {
    }

    /** A service the user can act on: active and signed in. */
    public static boolean isAvailable(Service service) {
        // All three must hold: an inactive or signed-out service is not available.
        return service != null && service.isActive() && service.isSignedIn();
    }

    /**
     * Whether the service meets the login that saving and sharing require: a named account is
     * signed in (the article menu asks for a sign-in otherwise).
     */
    public static boolean requiresLogin(Service service) {
        // True only for a non-anonymous service; null and anonymous services give false.
        return service != null && !service.isAnonymous();
    }

    /** Bookmarks lists draw every row in one column. */
    public static PelleViaKind bookmarkMode(boolean showBookmarks) {
        return PelleViaKind.of(showBookmarks);
    }

    /** Bookmarks the article on the service or removes its bookmark; then runs refresh. */
    public static Single<Article> runOnService(Service service, Article article, Function0<Unit> refresh) {
        return FeedActions.toggleBookmark(service, article, refresh);
    }

    /** The user's subscription to the title on the service, or null. */
    public static SubscriptionUpdater.SubscriptionInfo getSubscriptionInfo(String newspaperId, Service service) {
        return SubscriptionUpdater.find(newspaperId, service);
    }

    /** The last loaded user state of the service; null while none is loaded. */
    public static UserState getUserState(Service service) {
        // Does not load; loadServiceInfo fetches a fresh state.
        return service != null ? service.userState : null;
    }

    /** The service's user state, loaded again from the server. */
    public static Single<UserState> loadServiceInfo(Service service) {
        // Same load as ServiceLoader.load(service).
        return SubscriptionUpdater.loadUserState(service);
    }
}
