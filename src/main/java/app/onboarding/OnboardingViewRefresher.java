package app.onboarding;

/**
 * A screen that shows what onboarding picked and draws it again once the "all set" banner over it
 * is dismissed.
 */
public interface OnboardingViewRefresher {
    /**
     * Runs after the banner is gone; draw from the current picks.
     */
    void refresh();
}
