package app.tasks;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.bundles3.BundlePurchaseResponse;
import app.parsing.PurchaseResponseFieldListener;
import app.purchases.PurchaseCompletedEvent;
import bus.EventBus;
import io.reactivex.functions.Action;

/**
 * Buys a bundle for the service's account through the service (purchase-bundle, confirmed, paid
 * with the card on file); blocks, so it runs off the main thread. A refusal, or an order that
 * waits for the card's payment challenge, fails with the service's status, so nothing counts as
 * bought before the service says so.
 */
public final class BundleSubscribeTask implements Action {
    public final int bundleId;
    public final Service service;

    public BundleSubscribeTask(int bundleId, Service service) {
        this.bundleId = bundleId;
        this.service = service;
    }

    @Override
    public void run() throws Exception {
        BundlePurchaseResponse response = new BundlePurchaseResponse();
        ServiceRequest request = new ServiceRequest("purchase-bundle", false, false);
        request.postData = "<product-id>" + bundleId + "</product-id><confirmed>1</confirmed>";
        // The listeners fill response while the reply is parsed, so response is complete only
        // after execute returns.
        request.root.getChild("status").setEndTextElementListener(new PurchaseResponseFieldListener(response, 0));
        request.root.getChild("price").setEndTextElementListener(new PurchaseResponseFieldListener(response, 4));
        request.root.getChild("challengeUrl").setEndTextElementListener(new PurchaseResponseFieldListener(response, 5));
        request.root.getChild("orderId").setEndTextElementListener(new PurchaseResponseFieldListener(response, 6));
        // Blocks this thread until the reply has been read and parsed.
        request.execute(service, null, 30000, 30000);
        // A pending order (the card's payment challenge) fails like a refusal, so only a finished
        // purchase gets past here.
        if (!response.isSuccess() || response.isPending()) {
            // The service's own status is the message; without one, a fixed text is used.
            throw new ResponseException(0, response.status == null ? "The bundle was not bought" : response.status);
        }
        // Posted only after the checks above, so listeners only ever see completed purchases.
        EventBus.instance.post(new PurchaseCompletedEvent(response));
    }
}
