package subscriptions;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The titles (cids) the user holds a subscription to on a service, which decide the ribbons and
 * the open-or-order choice of the covers.
 */
public final class SubscriptionBag {
    public final Set<String> cids = new LinkedHashSet<>();

    public boolean contains(String cid) {
        // null is never looked up, so contains(null) is always false.
        return cid != null && cids.contains(cid);
    }
}
