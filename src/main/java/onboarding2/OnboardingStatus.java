package onboarding2;

/**
 * Outcome of the reader's onboarding as the server and the local cache report it, with the
 * numeric code used in the service's "status" field.
 */
public enum OnboardingStatus {
    UNKNOWN(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    public static final Companion Companion = new Companion();

    private final int code;

    /**
     * The codes are the service's values; changing one changes how statuses sent and stored are
     * read.
     */
    OnboardingStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * Looks statuses up by their service code.
     */
    public static final class Companion {
        private Companion() {
        }

        /** Returns the status with the given code, or UNKNOWN for a code the app doesn't know. */
        public final OnboardingStatus fromCode(int code) {
            for (OnboardingStatus status : OnboardingStatus.values()) {
                if (status.code == code) {
                    return status;
                }
            }
            // A code the enum lacks, such as one the service adds later, gives UNKNOWN and never
            // throws.
            return UNKNOWN;
        }
    }
}
