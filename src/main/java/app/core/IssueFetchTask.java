/*
 * Runs one of two background jobs, chosen by kind, on the order state of an OrderHelper. Kind 0
 * makes sure the order has a service, picking one from the catalog item when none is set, and
 * yields the account's user state, reusing a cached one. Other kinds build an XML get-issues body
 * from the title, issue date and flags, plus store purchase data and device ids where they apply.
 * That request is sent with parse listeners, and the parsed attributes, product ids and bundle
 * products are wrapped in a GetIssuesResponse. After a "0" result My Library is refreshed and the
 * issue is briefly awaited until readable.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.account.IssueAttributesListener;
import app.account.ProductIdListener;
import app.account.UserStateLoader;
import app.billing.PurchaseInfo;
import app.bundles.BundleElementListener;
import app.core.OrderHelper.OrderState;
import app.di.AppServices;
import app.external.ExternalServiceListener;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import dates.DateFormats;
import com.evsanor.pressreader.android.core.net.XmlRequest;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Callable;

public final class IssueFetchTask implements Callable {

    /**
     * Chooses the branch in call(): 0 yields the account's user state, and every other value runs
     * the get-issues fetch.
     */
    public final int kind;
    /**
     * Owner of the shared OrderState that both branches read and update, and of the catalog, My
     * Library and pending purchase they use.
     */
    public final OrderHelper parent;

    @Override
    public final Object call() throws Exception {

        switch (kind) {

            // INDEX 0
            case 0: {
                final OrderState state = parent.state;
                if (state.service == null) {
                    final CatalogItem catalogItem =
                            parent.catalog.findById(state.newspaperId);
                    // A title offering exactly one service gets that service preselected; with
                    // none or several, null is passed and the choice is left to
                    // selectServiceForIssue.
                    final Service singleService =
                            catalogItem.getServices().size() == 1
                                    ? (Service) catalogItem.getServices()
                                            .get(0) : null;
                    OrderHelper.selectServiceForIssue(catalogItem, singleService,
                            new ArrayList<>(),
                            parent.state);
                    // Loads the user state for whatever service parent.state holds once
                    // selectServiceForIssue has returned.
                    return UserStateLoader.load(parent.state.service);
                }
                else {
                    final Service service = state.service;
                    final UserState issueInfo = state.issueInfo;
                    // A user state already cached in the order state is returned without a new
                    // load.
                    if (issueInfo != null) return issueInfo;
                    return UserStateLoader.load(service);
                }
            }

            // INDEX 1
            default:  case 1: {
                final OrderState state = parent.state;
                // Without an issue date the switch is left and call() returns null, so no request
                // is sent.
                if (state.issueDate != null) {
                    final String newspaperId = state.newspaperId;
                    final Date issueDate = state.issueDate.date;
                    final boolean includeSupplements = state.includeSupplements;
                    final Service service = state.service;
                    final PurchaseInfo pendingResult = parent.pendingResult;
                    final boolean skipMessageQueue = state.skipMessageQueue;
                    final HashMap<String, String> attributes = new HashMap<>();

                    // request body of the get-issues call
                    String body =
                            "<CID>" + newspaperId + "</CID>" +
                                    "<issueDate>" +
                                    DateFormats.getIssueDateFormat().format(issueDate) +
                                    "</issueDate>" +
                                    (includeSupplements ? "<include-supplements>1</include-supplements>" : "");

                    final String sku;
                    final String token;
                    // Store purchase details enter the body only under the googleStore flag. sku
                    // and token then copy the pending result's values even when only one is set,
                    // and a non-null sku or token later keeps product ids out of the response.
                    if (AppServices.getInstance().getSettings().featureFlags.googleStore) {
                        body = body + "<google-store>1</google-store>";
                        if (pendingResult != null) {
                            sku = pendingResult.sku;
                            token = pendingResult.token;
                            if (sku != null && token != null) {
                                body = body + String.format("<sku>%s</sku>", sku);
                                body = body + String.format("<token>%s</token>", token);

                                // The user id element is added only when it is non-empty.
                                if (!TextUtils.isEmpty(pendingResult.userId)) {
                                    body = body + String.format("<userid>%s</userid>",
                                            pendingResult.userId);
                                }
                            }
                        } else {
                            sku = null;
                            token = null;
                        }
                    }
                    else {
                        sku = null;
                        token = null;
                    }

                    if (skipMessageQueue) body = body + "<skip-message-queue>1</skip-message-queue>";

                    // Device ids are sent only to services that ask for them. The ForceUpdatingIds
                    // flag is one-shot: it is reset to false right after its element is added, so
                    // the next request omits it.
                    if (service.sendsDeviceIds()) {
                        body = body + "<advertising-id>" + AppServices.getInstance().preferences.advertisingId + "</advertising-id>";
                        body = body + "<vendor-id>" + AppServices.getInstance().preferences.vendorId + "</vendor-id>";

                        SharedPreferences branchPreferences = AppServices.getInstance().context
                                .getSharedPreferences("BranchAnalytics", 0);
                        if (branchPreferences.getBoolean("ForceUpdatingIds", false)) {
                            body = body + "<force-update-ids>1</force-update-ids>";
                            branchPreferences.edit().putBoolean("ForceUpdatingIds", false).apply();
                        }
                    }

                    final XmlRequest request =
                            new XmlRequest("get-issues", false,
                                    false);
                    request.body = body;
                    // Listeners are hooked to element paths before sending so that parsing fills
                    // the collections: issue and external-service attributes both land in the one
                    // attributes map, product ids are read against the issue date, and bundle
                    // elements go into products.
                    request.root.getChild("issue")
                            .setStartElementListener(new IssueAttributesListener(attributes));

                    // productIds reach the response only when non-empty and no sku or token came
                    // from a pending purchase; otherwise null is passed.
                    final LinkedList productIds = new LinkedList<>();
                    final LinkedList<BundleProduct> products = new LinkedList<>();

                    request.root.getChild("products").getChild("product-id")
                            .setStartElementListener(new ProductIdListener(issueDate, productIds));

                    request.root.getChild("internal-bundle-products").getChild("bundle")
                            .setStartElementListener(new BundleElementListener(products, 3));
                    request.root.getChild("external-service")
                            .setStartElementListener(new ExternalServiceListener(attributes));

                    // The attributes, productIds and products are read right after this call
                    // returns.
                    request.send(service, null, 30000, 30000);

                    // prepare action result
                    final GetIssuesResponse response =
                            new GetIssuesResponse(
                                    attributes,
                                    productIds.size() > 0 && sku == null && token == null ? productIds : null,
                                    products, service, includeSupplements,
                                            skipMessageQueue);
                    response.isRetrying = parent.isRetrying;

                    // A result attribute of "0" takes the path that refreshes My Library; any
                    // other value, or none, takes the else branch.
                    if ("0".equals(attributes.get("result"))) {
                        // The library update runs under the myLibrary lock, so it does not
                        // interleave with other code synchronized on the same object.
                        synchronized (parent.myLibrary) {
                            parent.myLibrary.update(parent.state.service, false);
                        }

                        // The item is looked up after the update, so the lookup sees the refreshed
                        // library.
                        MyLibraryItem libraryItem =
                                parent.myLibrary.findItem(parent.state.newspaperId,
                                        parent.state.issueDate.date);
                        if (libraryItem != null) {
                            libraryItem.autoSave = false;
                            libraryItem.firstLoad = false;
                        }
                        // Polling budget in milliseconds. The loop sleeps 250 ms per round, so it
                        // runs at most 20 rounds (5000 / 250), and ends early when the item is
                        // readable or absent or the thread is interrupted. An interrupt during
                        // sleep throws InterruptedException out of call().
                        long extended = 5000;

                        // wait up to 5 seconds until the item is readable
                        while (!Thread.currentThread().isInterrupted() && libraryItem != null && !libraryItem.isReadable() && extended > 0) {
                            Thread.sleep(250);
                            extended -= 250;
                        }
                    } else {
                        // For other results the catalog title is added as issue-title, or an empty
                        // string when the catalog has no such title.
                        final CatalogItem catalogItem =
                                parent.catalog.find(parent.state.service,
                                        parent.state.newspaperId);
                        response.attributes.put("issue-title",
                                catalogItem != null ? catalogItem.title : "");
                    }

                    return response;
                }
            }

        }

        // no issue date, nothing to fetch
        return null;
    }

    public IssueFetchTask(final OrderHelper parent, final int kind) {
        this.kind = kind;
        this.parent = parent;
    }
}
