package external;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.core.OrderHelper;

/**
 * OK on the message that an external subscription system sent instead of the issue: the order
 * ends without opening it.
 */
public final class ExternalResponseListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final GetIssuesResponse response;

    public ExternalResponseListener(OrderHelper helper, GetIssuesResponse response) {
        this.helper = helper;
        this.response = response;
    }

    /**
     * Both dialogs close: this message first, then the order's own dialog once the order is marked
     * as no longer in progress.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        helper.inProgress = false;
        helper.dismissDialog(false);
    }
}
