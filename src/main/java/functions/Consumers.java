package functions;

import android.util.Log;

import java.util.Collection;
import java.util.Map;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import social.SocialAccount;
import social.SocialNetwork;

/**
 * Shared callbacks of reactive chains.
 */
public final class Consumers {
    private Consumers() {
    }

    /** Logs a failed request; the chain has nothing else to do with it. */
    public static final Consumer<Throwable> LOG_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            // As an onError consumer it counts as handling the error, so RxJava does not report it
            // as unhandled; it only logs.
            Log.w("Consumers", "Request failed", throwable);
        }
    };

    /**
     * Another name for LOG_ERROR, the same instance.
     */
    public static final Consumer<Throwable> errorLogger = LOG_ERROR;

    /**
     * Joins the networks that accounts can be linked to with the linked accounts (by network id)
     * into one pair for the account screen.
     */
    public static final BiFunction<Collection<SocialNetwork>, Map<String, SocialAccount>, Pair<Collection<SocialNetwork>, Map<String, SocialAccount>>> SET_EXTERNAL_SYSTEMS =
            new BiFunction<Collection<SocialNetwork>, Map<String, SocialAccount>, Pair<Collection<SocialNetwork>, Map<String, SocialAccount>>>() {
                @Override
                public Pair<Collection<SocialNetwork>, Map<String, SocialAccount>> apply(Collection<SocialNetwork> networks, Map<String, SocialAccount> accounts) {
                    // Both are kept as given, so later changes to the collection or map show
                    // through the pair.
                    return new Pair<>(networks, accounts);
                }
            };
}
