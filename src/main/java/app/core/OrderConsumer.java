package app.core;

import android.app.Activity;
import android.text.TextUtils;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import io.reactivex.functions.Consumer;

/**
 * The order's result handlers, by kind: 0 the answer of openIssue, 1 keeps the answer of a
 * repeated order (before it reaches the main thread), 2 the answer of confirmOrder, 3 its
 * failure, 4 a service message from the payment screen (the order goes on with the service
 * that now holds access), 5 a failed load of the account link's module.
 */
public final class OrderConsumer implements Consumer<Object> {
    public final OrderHelper helper;
    public final int kind;

    public OrderConsumer(OrderHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
            case 2:
                handle(value);
                return;
            case 1:
                if (value instanceof GetIssuesResponse) {
                    helper.lastResponse = (GetIssuesResponse) value;
                }
                return;
            case 3:
                helper.error = value instanceof Throwable ? (Throwable) value : null;
                handle(value);
                return;
            case 4: {
                OrderHelper.ServiceMessage message = (OrderHelper.ServiceMessage) value;
                // Only a message about this order's title resumes it.
                if (message == null || !TextUtils.equals(message.newspaperId, helper.state.newspaperId)) {
                    return;
                }
                if (message.service != null) {
                    helper.state.service = message.service;
                    helper.state.issueInfo = null;
                }
                helper.inProgress = false;
                helper.openIssue();
                return;
            }
            default: {
                Throwable error = value instanceof Throwable ? (Throwable) value : null;
                helper.error = error;
                helper.inProgress = false;
                Activity activity = helper.activity;
                if (activity != null && !activity.isFinishing()) {
                    String message = error == null || TextUtils.isEmpty(error.getMessage())
                            ? activity.getString(R.string.error_ordering_issue) : error.getMessage();
                    helper.helper.createSimpleAlertDialog(activity, activity.getString(R.string.error_dialog_title), message).show();
                }
                helper.dismissDialog(false);
            }
        }
    }

    private void handle(Object value) {
        if (helper.activity == null || helper.activity.isFinishing()) {
            helper.inProgress = false;
            return;
        }
        if (value instanceof GetIssuesResponse) {
            GetIssuesResponse response = (GetIssuesResponse) value;
            helper.lastResponse = response;
            helper.handleResponse(response, null);
            if (helper.callback != null) {
                if (response.isSuccess()) {
                    helper.callback.onSuccess(response);
                } else {
                    helper.callback.onFailure(response);
                }
            }
            return;
        }
        ResponseException exception;
        if (value instanceof ResponseException) {
            exception = (ResponseException) value;
        } else {
            Throwable error = value instanceof Throwable ? (Throwable) value : null;
            helper.error = error;
            exception = new ResponseException(0, helper.activity.getString(R.string.error_contacting_server));
        }
        helper.handleResponse(null, exception);
        if (helper.callback != null) {
            helper.callback.onFailure(null);
        }
    }
}
