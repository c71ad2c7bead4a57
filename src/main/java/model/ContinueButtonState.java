package model;

/**
 * The state of the onboarding picker's bottom button: hidden, inactive (nothing picked: "Skip")
 * or active (titles picked: "Continue"); done turns either into "Done", as when the picker edits
 * what was picked before. The picker's ScreenMode values are these states.
 */
public abstract class ContinueButtonState {

    /**
     * Package-private, so ContinueButtonState cannot be extended outside this package.
     */
    ContinueButtonState() {
    }

    /** No button, while the titles load or the search shows. */
    public static class Hidden extends ScreenMode {
        @Override
        public boolean equals(Object other) {
            // Only the exact class is compared, so every Hidden equals every other and no subclass
            // equals one.
            return other != null && other.getClass() == getClass();
        }

        @Override
        public int hashCode() {
            return getClass().hashCode();
        }
    }

    /** Nothing is picked: the button skips. */
    public static class Inactive extends ScreenMode {
        public final boolean done;

        public Inactive(boolean done) {
            this.done = done;
        }

        @Override
        public boolean equals(Object other) {
            // The exact class and done must both match: Inactive(true) differs from
            // Inactive(false) and from Active(true).
            return other != null && other.getClass() == getClass() && ((Inactive) other).done == done;
        }

        @Override
        public int hashCode() {
            // Mixes the class and done, the same fields equals compares.
            return getClass().hashCode() * 31 + (done ? 1 : 0);
        }
    }

    /** Titles are picked: the button goes on. */
    public static class Active extends ScreenMode {
        public final boolean done;

        public Active(boolean done) {
            this.done = done;
        }

        @Override
        public boolean equals(Object other) {
            return other != null && other.getClass() == getClass() && ((Active) other).done == done;
        }

        @Override
        public int hashCode() {
            return getClass().hashCode() * 31 + (done ? 1 : 0);
        }
    }
}
