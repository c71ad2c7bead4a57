package app.core;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.List;

import app.bundles3.BundleItem;

/**
 * Whether bundles or subscriptions cover titles, by cid.
 */
public final class BundleMatcher {

    private BundleMatcher() {
    }

    /**
     * True when a bundle covers a cid: any of them when anyCid is set (a supplement is covered by
     * its parent's bundle), else all of them.
     */
    public static boolean matchesBundles(List<?> bundles, List<?> cids, boolean anyCid) {
        if (bundles == null) {
            return false;
        }
        for (Object each : bundles) {
            // Entries that are not a Bundle are skipped; the first covering bundle ends the
            // search.
            if (each instanceof Bundle && covers(((Bundle) each).cids(), cids, anyCid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a subscription covers the cids: a subscribed bundle, a held bundle item (looked up
     * among the bundles), or a subscribed title.
     */
    public static boolean matchesSubscriptions(List<?> subscriptions, List<?> cids, boolean anyCid, List<?> bundles) {
        if (subscriptions == null) {
            return false;
        }
        for (Object each : subscriptions) {
            if (each instanceof Bundle) {
                if (covers(((Bundle) each).cids(), cids, anyCid)) {
                    return true;
                }
            } else if (each instanceof BundleItem && bundles != null) {
                // A held bundle item counts only through its Bundle in bundles; when bundles is
                // null it is skipped.
                for (Object bundle : bundles) {
                    if (bundle instanceof Bundle && ((Bundle) bundle).bundleId == ((BundleItem) each).bundleId
                            && covers(((Bundle) bundle).cids(), cids, anyCid)) {
                        return true;
                    }
                }
            } else if (each instanceof CatalogItem) {
                String cid = ((CatalogItem) each).cid;
                // A subscribed title matches when its cid is among the cids, whatever anyCid says.
                if (cid != null && cids.contains(cid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean covers(List<String> bundleCids, List<?> cids, boolean anyCid) {
        // No cids, or nothing to compare them with, is never covered.
        if (bundleCids == null || cids == null || cids.isEmpty()) {
            return false;
        }
        boolean all = true;
        for (Object cid : cids) {
            // Null cids are skipped and do not count against all: with anyCid false, [a, null] is
            // covered by a bundle of [a, b].
            if (cid == null) {
                continue;
            }
            if (bundleCids.contains(cid)) {
                if (anyCid) {
                    return true;
                }
            } else {
                all = false;
            }
        }
        // Example: bundle [a, b], cids [a, c]: anyCid gives true, otherwise false since c is
        // missing.
        return !anyCid && all;
    }
}
