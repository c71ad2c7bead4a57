package app.bundles3;

import android.sax.Element;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import org.xml.sax.Attributes;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import dates.DateFormats;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import model.BundleState;

/**
 * The service's bundle requests: the bundles it sells (get-bundles) and the account's standing
 * with them (get-bundle-states). Both run on the io scheduler when subscribed.
 * <p>
 * get-bundles answers {@code <bundles><bundle id product-id title price currency price-formatted
 * period subscription public-subscription owned available available-from available-to>
 * <title cid name title-id price valid-until/>...</bundle></bundles>}; get-bundle-states answers
 * {@code <bundle-states><bundle-state bundle-id status expiry-date/></bundle-states>}.
 */
public final class BundleRequests {
    private BundleRequests() {
    }

    public static Single<List<Bundle>> loadBundles(final Service service) {
        return Single.fromCallable(new Callable<List<Bundle>>() {
            @Override
            public List<Bundle> call() throws Exception {
                // Final so the anonymous listeners can append to it; they run during
                // request.execute below, not when they are registered.
                final List<Bundle> bundles = new ArrayList<>();
                ServiceRequest request = new ServiceRequest("get-bundles", false, false);
                Element bundle = request.root.getChild("bundles").getChild("bundle");
                bundle.setStartElementListener(new StartElementListener() {
                    @Override
                    public void start(Attributes a) {
                        Bundle item = new Bundle();
                        // A missing or non-numeric id becomes 0, and bundleId is kept equal to id.
                        item.id = toInt(a.getValue("id"), 0);
                        item.bundleId = item.id;
                        item.productId = a.getValue("product-id");
                        item.title = a.getValue("title");
                        item.description = a.getValue("description");
                        item.price = toDouble(a.getValue("price"));
                        // A missing currency becomes an empty string rather than null.
                        item.currency = a.getValue("currency") == null ? "" : a.getValue("currency");
                        item.priceText = a.getValue("price-formatted");
                        item.period = Bundle.Period.from(a.getValue("period"));
                        // These flags are true only for the exact text "1"; any other value or a
                        // missing attribute means false.
                        item.isSubscription = "1".equals(a.getValue("subscription"));
                        item.publicSubscription = "1".equals(a.getValue("public-subscription"));
                        item.isOwned = "1".equals(a.getValue("owned"));
                        // available works the other way: only "0" makes a bundle unavailable, so a
                        // missing attribute means available.
                        item.isAvailable = !"0".equals(a.getValue("available"));
                        item.availableFrom = toDate(a.getValue("available-from"));
                        item.availableTo = toDate(a.getValue("available-to"));
                        bundles.add(item);
                    }
                });
                bundle.getChild("title").setStartElementListener(new StartElementListener() {
                    @Override
                    public void start(Attributes a) {
                        // A title attaches to the most recent bundle, relying on the parser
                        // reporting a bundle's start before its nested titles; a title seen before
                        // any bundle is dropped.
                        if (bundles.isEmpty()) {
                            return;
                        }
                        NewspaperBundleInfo info = new NewspaperBundleInfo(a.getValue("cid"), a.getValue("name"),
                                a.getValue("title-id"), toDouble(a.getValue("price")), null, toDate(a.getValue("valid-until")));
                        bundles.get(bundles.size() - 1).issues.add(info);
                    }
                });
                // Sends the request and parses the response on the calling thread, an io thread
                // after subscribeOn; an exception thrown here becomes the Single's error.
                request.execute(service, null, 30000, 30000);
                return bundles;
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Single<List<BundleState>> loadStates(final Service service) {
        return Single.fromCallable(new Callable<List<BundleState>>() {
            @Override
            public List<BundleState> call() throws Exception {
                final List<BundleState> states = new ArrayList<>();
                ServiceRequest request = new ServiceRequest("get-bundle-states", false, false);
                request.root.getChild("bundle-states").getChild("bundle-state").setStartElementListener(new StartElementListener() {
                    @Override
                    public void start(Attributes a) {
                        // Each bundle-state element becomes one BundleState; a missing or
                        // malformed bundle-id gives 0 and a missing expiry-date gives null.
                        states.add(new BundleState(toInt(a.getValue("bundle-id"), 0), a.getValue("status"), toDate(a.getValue("expiry-date"))));
                    }
                });
                request.execute(service, null, 30000, 30000);
                return states;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Trims before parsing, so " 42 " gives 42; null, empty or non-integer text such as "4.5"
     * gives the fallback.
     */
    static int toInt(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Same rules with 0 as the fallback, so "9.99" gives 9.99 while "free" gives 0, the same as a
     * missing price.
     */
    static double toDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Parses with the issue date format; empty or unparseable text gives null, leaving that date
     * unset.
     */
    static Date toDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return DateFormats.getIssueDateFormat().parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
