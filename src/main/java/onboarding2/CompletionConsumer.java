package onboarding2;

import nm.l_2;

import om.h_2;

/**
 * kind 0 forwards a status, any other kind reports failure as false; n forwards a duration only
 * when present.
 */
public final class CompletionConsumer implements el.e_2, el.b_2 {
    public final int kind;
    public final l_2 completion;

    public CompletionConsumer(l_2 completion, int kind) {
        this.kind = kind;
        this.completion = completion;
    }

    public final void accept(Object obj) {
        if (this.kind != 0) {
            l_2 callback = this.completion;
            Throwable error = (Throwable) obj;
            h_2.e(callback, "$completion");
            // Any error is reported to the callback as false; the throwable itself is not passed
            // on.
            callback.invoke(Boolean.FALSE);
            return;
        }
        l_2 callback = this.completion;
        OnboardingStatus status = (OnboardingStatus) obj;
        h_2.e(callback, "$completion");
        h_2.d(status, "status");
        callback.invoke(status);
    }

    public final void n(Object obj, Object obj2) {
        l_2 callback = this.completion;
        Long duration = (Long) obj;
        Throwable error = (Throwable) obj2;
        h_2.e(callback, "$durationObtained");
        // A null duration skips the callback entirely, including when an error occurred.
        if (duration != null) {
            callback.invoke(Long.valueOf(duration.longValue()));
        }
    }
}
