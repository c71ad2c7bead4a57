package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import accounts.ServiceStates;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import results.IssueRequestResult;

/**
 * The order's steps between its background tasks. Kind 0 takes the user state that the first
 * step loaded and goes on with get-issues (a failure passes through as it is). Kind 2 takes the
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
            if (value instanceof Throwable) {
                return Single.just(value);
            }
            if (value instanceof UserState) {
                helper.state.issueInfo = (UserState) value;
                if (helper.state.service != null && helper.state.service.userState == null) {
                    ServiceStates.put(helper.state.service, (UserState) value);
                }
            }
            return Single.fromCallable(new IssueRequestTask(helper, 1)).subscribeOn(Schedulers.io());
        }
        IssueRequestResult<Boolean> result = (IssueRequestResult<Boolean>) value;
        helper.state.isPending = result.pending;
        if (Boolean.TRUE.equals(result.value) && !result.pending) {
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
        if (result.pending && !TextUtils.isEmpty(result.challengeUrl) && helper.activity != null && !helper.activity.isFinishing()) {
            try {
                helper.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.challengeUrl)));
            } catch (RuntimeException ignored) {
            }
        }
        return Single.<Object>just(Boolean.FALSE);
    }
}
