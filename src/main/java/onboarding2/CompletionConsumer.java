/*
 * Wraps one Kotlin callback so that Rx can call it either as a Consumer or as a BiConsumer.
 */
package onboarding2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 forwards a status, any other kind reports failure as false; accept(a, b) forwards a duration only
 * when present.
 */
public final class CompletionConsumer implements io.reactivex.functions.Consumer, io.reactivex.functions.BiConsumer {
    /**
     * 0 is the success path, as used by fetchStatus; any other value makes accept treat its
     * argument as a Throwable.
     */
    public final int kind;
    public final Function1 completion;

    public CompletionConsumer(Function1 completion, int kind) {
        this.kind = kind;
        this.completion = completion;
    }

    public final void accept(Object obj) {
        // The error itself is not passed on: the callback only receives false.
        if (this.kind != 0) {
            Function1 callback = this.completion;
            Throwable error = (Throwable) obj;
            Intrinsics.checkNotNullParameter(callback, "$completion");
            callback.invoke(Boolean.FALSE);
            return;
        }
        Function1 callback = this.completion;
        OnboardingStatus status = (OnboardingStatus) obj;
        Intrinsics.checkNotNullParameter(callback, "$completion");
        Intrinsics.checkNotNullExpressionValue(status, "status");
        callback.invoke(status);
    }

    public final void accept(Object durationValue, Object errorValue) {
        Function1 callback = this.completion;
        Long duration = (Long) durationValue;
        Throwable error = (Throwable) errorValue;
        Intrinsics.checkNotNullParameter(callback, "$durationObtained");
        // A null duration means the callback is not called at all, and the error argument is never
        // used.
        if (duration != null) {
            callback.invoke(Long.valueOf(duration.longValue()));
        }
    }
}
