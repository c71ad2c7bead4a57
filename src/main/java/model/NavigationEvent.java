package model;

/**
 * A move the onboarding picker asks its screen to make.
 */
public abstract class NavigationEvent {

    /**
     * Package-private, so subclasses come only from this package.
     */
    NavigationEvent() {
    }

    /**
     * Leave the picker for direction: a destination screen key (DESTINATION_SCREEN_HOME...) or
     * DESTINATION_SCREEN_BACK; skipped is true when it was left without a pick.
     */
    public static final class Navigate extends NavigationEvent {
        public final String direction;
        public final boolean skipped;

        /**
         * The event carries direction as given and does not check it.
         */
        public Navigate(String direction, boolean skipped) {
            this.direction = direction;
            this.skipped = skipped;
        }

        @Override
        public String toString() {
            return "Navigate(" + direction + ", skipped=" + skipped + ")";
        }
    }
}
