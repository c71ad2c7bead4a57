package model;

/**
 * The page the onboarding picker shows: the grid of titles, or the search over them.
 */
public enum Destination implements OnboardingScreen {
    /**
     * values() and ordinal() follow this order.
     */
    Publications,
    PublicationsSearch
}
