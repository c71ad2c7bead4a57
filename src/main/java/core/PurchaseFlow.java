package core;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Date;

import app.core.OrderHelper;
import app.di.AppServices;

/**
 * Buying what a paywall locks: the issue is ordered through the app's ordering (OrderHelper, which
 * asks the service and opens the payment options); the listener hears whether the order ended with
 * the issue open to the user.
 */
public final class PurchaseFlow {
    private PurchaseFlow() {
    }

    /** Told once the order is over: true when the user may now read the issue. */
    public interface PurchaseListener extends OrderHelper.PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    /** Told when the paywall is closed without an order. */
    public interface CloseListener {
        /**
         * The default does nothing, so implementers override it only when they need it.
         */
        default void onClose() {
        }
    }

    /** Orders the issue of cid and date on service; the helper is returned so it can be disposed. */
    public static OrderHelper orderIssue(Activity activity, Service service, String cid, Date issueDate,
                                         final PurchaseListener listener) {
        // The order is made with the account of the app's services.
        OrderHelper helper = OrderHelper.create(activity, AppServices.getInstance().getAccount());
        helper.params.newspaperId = cid;
        helper.params.issueDate = new IssueDateInfo(issueDate);
        helper.params.service = service;
        // openReading maps straight to purchased, so a dismissal without the issue open reports
        // false.
        helper.dismissListener = new OrderHelper.DismissListener() {
            @Override
            public void onDismiss2(boolean openReading) {
                listener.onPurchaseResult(openReading);
            }
        };
        // Params and listener are all set before openIssue, so the order starts with every one of
        // them.
        helper.openIssue();
        // The caller keeps the helper to dispose it.
        return helper;
    }
}
