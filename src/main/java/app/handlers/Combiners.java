package app.handlers;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;

import app.core.NullableValue;
import app.core.Resource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import kotlin.Pair;

/**
 * Functions that join two loads into one result.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class Combiners {

    /** The account's products and its subscription, as a pair (products first). */
    public static final BiFunction MERGE_ACCOUNT = new BiFunction() {
        @Override
        public Object apply(Object products, Object subscription) {
            // The pair keeps the argument order: first the products, second the subscription.
            return new Pair<>(products, subscription);
        }
    };

    /** Logs a failed load that has no other handling. */
    public static final Consumer<Throwable> ON_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) {
            // The error is logged under "Combiners" with its stack trace and goes no further.
            Logger.error("Combiners", error);
        }
    };

    /**
     * The active subscriptions and the owned bundles as one state: loading while either loads,
     * failed when either failed, else the subscriptions' success.
     */
    public static final BiFunction COMBINE_ISSUES = new BiFunction() {
        @Override
        public Object apply(Object subscriptions, Object owned) {
            Resource first = (Resource) subscriptions;
            Resource second = (Resource) owned;
            // Idle counts as loading. The subscriptions are checked first, so while both load, the
            // subscriptions' Loading is given.
            if (first instanceof Resource.Loading || first instanceof Resource.Idle) {
                return first;
            }
            if (second instanceof Resource.Loading || second instanceof Resource.Idle) {
                return second;
            }
            // An error of the owned bundles wins over the subscriptions' success. An error of the
            // subscriptions reaches the last line and is given as is.
            if (second instanceof Resource.Error) {
                return second;
            }
            return first;
        }
    };

    /**
     * The kept title and the title the service sent: the service's when it sent one (it knows the
     * follow state), else the kept one.
     */
    public static final BiFunction ZIP_STATUS = new BiFunction() {
        @Override
        public Object apply(Object local, Object remote) {
            // The service's title may come wrapped in a NullableValue or bare; both are read the
            // same way.
            Object value = remote instanceof NullableValue ? ((NullableValue) remote).value : remote;
            if (value instanceof HubItem.Newspaper) {
                return NullableValue.of(((HubItem.Newspaper) value).getNewspaper());
            }
            if (value instanceof CatalogItem) {
                return NullableValue.of(value);
            }
            // Without a title from the service, a kept NullableValue is passed on. Anything else
            // gives an empty NullableValue.
            return local instanceof NullableValue ? local : NullableValue.of(null);
        }
    };

    private Combiners() {
    }
}
