package app.core;

import android.content.DialogInterface;

import io.reactivex.disposables.Disposable;

/**
 * Cancelling the progress dialog of an order stops the order's pending request, lets a new order
 * start, and runs the order's follow-up that takes the dialog down.
 */
public final class OrderCancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper orderHelper;
    public final Disposable disposable;
    public final Runnable after;

    public OrderCancelListener(OrderHelper orderHelper, Disposable disposable, Runnable after) {
        this.orderHelper = orderHelper;
        this.disposable = disposable;
        this.after = after;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (disposable != null) {
            // The request is disposed first, so it cannot deliver into an order after a new one is
            // allowed to start.
            disposable.dispose();
        }
        orderHelper.inProgress = false;
        // A null follow-up only stops the request and frees the order.
        if (after != null) {
            after.run();
        }
    }
}
