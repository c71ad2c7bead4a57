package screens;

/**
 * The "all set" banner a destination screen shows once onboarding picked titles for it.
 */
public final class OnboardingBanner {
    /** The destination key (DESTINATION_SCREEN_HOME...) the banner is shown on. */
    public final String destination;

    public OnboardingBanner(String destination) {
        this.destination = destination;
    }

    /** The banners of onboarding, by destination. */
    public static final class Banners {
        /** The banner of the destination: every destination of onboarding has the one banner. */
        public OnboardingBanner bannerFor(String destination) {
            // A null destination gives no banner. Any other gets a fresh banner, since all
            // destinations share the one banner.
            return destination == null ? null : new OnboardingBanner(destination);
        }
    }
}
