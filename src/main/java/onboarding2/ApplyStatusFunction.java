/*
 * A Function1 that hands an OnboardingStatus to the handleStatus of the current
 * OnboardingManager.instance and returns Unit; it throws if the status or that static instance is
 * null.
 */
package onboarding2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ApplyStatusFunction extends Lambda implements Function1 {
    public static final ApplyStatusFunction INSTANCE = new ApplyStatusFunction();

    public ApplyStatusFunction() {
        super(1);
    }

    public Object invoke(Object obj) {
        OnboardingStatus status = (OnboardingStatus) obj;
        Intrinsics.checkNotNullParameter(status, "it");
        OnboardingManager onboardingManager = OnboardingManager.NONE;
        OnboardingManager current = OnboardingManager.instance;
        Intrinsics.checkNotNull(current);
        current.handleStatus(status);
        return Unit.INSTANCE;
    }
}
