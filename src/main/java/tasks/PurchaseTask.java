package tasks;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import app.core.MutableHolder;
import app.core.OrderHelper;
import results.IssueRequestResult;

/**
 * Confirms the purchase of the ordered issue with the service (get-issues with purchase
 * confirmation) and gives its answer. Access counts as granted only when the answer holds the
 * issue with a result of "0": a failed request or an answer without the issue is a refusal. The
 * service's description of a refusal replaces the message that the order shows.
 */
public final class PurchaseTask implements Callable<IssueRequestResult<Boolean>> {
    public final OrderHelper helper;
    public final MutableHolder<String> message;

    public PurchaseTask(OrderHelper helper, MutableHolder<String> message) {
        this.helper = helper;
        this.message = message;
    }

    @Override
    public IssueRequestResult<Boolean> call() {
        final String noAnswer = new String("no-answer");
        final MutableHolder<String> errorTag = new MutableHolder<>(noAnswer);
        IssueRequestResult<Boolean> result;
        try {
            result = helper.fetchIssueStatus(errorTag);
        } catch (RuntimeException e) {
            helper.error = e;
            return refused(null);
        }
        if (errorTag.value == noAnswer) {
            // No <issue> came back (the request failed or was refused as a whole).
            return refused(result);
        }
        if (!Boolean.TRUE.equals(result.value) && !TextUtils.isEmpty(errorTag.value)) {
            message.value = errorTag.value;
        }
        return result;
    }

    private IssueRequestResult<Boolean> refused(IssueRequestResult<Boolean> result) {
        return new IssueRequestResult<>(Boolean.FALSE, false, result == null ? null : result.serviceName, null, null, true);
    }
}
