package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import results.IssueRequestResult;

/**
 * The order's steps between its background tasks. Kind 0 takes the user state that the first
 * step loaded and gives the order's state once its account link is known (LibraryFunction);
 * OrderHelperConsumer then decides how the order goes on (a failure passes through as it is). Kind 2 takes the
 * answer to a confirmed purchase: granted brings the service's library up to date and gives
 * true; refused gives false; an order that waits for the payment challenge opens the challenge
 * page and gives false, since the issue is not paid yet.
 */
public final class ResponseHandler implements Function<Object, SingleSource<Object>> {
    public final OrderHelper helper;
    public final int kind;

    public ResponseHandler(OrderHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public SingleSource<Object> apply(Object value) {
        if (kind == 0) {
            // the user state goes to the order through its profile step (LibraryFunction), which
            // gives the order's state; a failure passes through as it is
            if (value instanceof UserState) {
                return (SingleSource<Object>) new LibraryFunction(helper, 0).apply(value);
            }
            return Single.just(value);
        }
        // Any kind other than 0 takes the purchase answer, so the value must be an
        // IssueRequestResult.
        IssueRequestResult<Boolean> result = (IssueRequestResult<Boolean>) value;
        // The pending flag is stored before branching, so the order's state holds it whatever the
        // answer was.
        helper.state.isPending = result.pending;
        // A granted answer that is still pending does not count as paid; it goes on to the
        // challenge step below.
        if (Boolean.TRUE.equals(result.value) && !result.pending) {
            // The service is read now, before the background step, so a later change of the
            // order's service does not change which library is updated.
            final Service service = helper.state.service;
            return Single.fromCallable(new Callable<Object>() {
                @Override
                public Object call() {
                    if (service != null) {
                        synchronized (helper.myLibrary) {
                            helper.myLibrary.update(service, true);
                        }
                    }
                    return Boolean.TRUE;
                }
            }).subscribeOn(Schedulers.io()).onErrorReturnItem(Boolean.TRUE);
        }
        // The challenge page opens only for a pending answer with a URL, and only while the
        // activity is still showing.
        if (result.pending && !TextUtils.isEmpty(result.challengeUrl) && helper.activity != null && !helper.activity.isFinishing()) {
            try {
                // ActivityNotFoundException, thrown when nothing on the device opens the URL, is a
                // RuntimeException; it is swallowed and the answer stays false.
                helper.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.challengeUrl)));
            } catch (RuntimeException ignored) {
            }
        }
        return Single.<Object>just(Boolean.FALSE);
    }
}
