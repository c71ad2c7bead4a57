package model;

/**
 * The pages of the onboarding picker under the names its screen reads them by; each is the
 * picker's Destination of that name.
 */
public interface OnboardingScreen {
    /**
     * Aliases only: each constant is the same Destination value, so it compares equal to
     * Destination's own.
     */
    Destination Publications = Destination.Publications;
    Destination PublicationsSearch = Destination.PublicationsSearch;
}
