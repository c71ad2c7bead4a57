package onboarding2;

import bm.m_2;

import nm.l_2;

import om.h_2;
import om.j_2;

public final class ApplyStatusFunction extends j_2 implements l_2 {
    public static final ApplyStatusFunction INSTANCE = new ApplyStatusFunction();

    public ApplyStatusFunction() {
        super(1);
    }

    public Object invoke(Object obj) {
        OnboardingStatus status = (OnboardingStatus) obj;
        h_2.e(status, "it");
        OnboardingManager onboardingManager = OnboardingManager.NONE;
        OnboardingManager current = OnboardingManager.instance;
        // Fails fast if instance was set to null before the status arrives.
        h_2.c(current);
        current.handleStatus(status);
        return m_2.a;
    }
}
