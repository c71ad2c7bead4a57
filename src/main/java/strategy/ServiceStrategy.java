package strategy;

/**
 * How a signed-in account's onboarding status meets the status the device had before: Skip takes
 * the account's, Overwrite keeps the device's, Merge keeps the more finished of the two.
 */
public enum ServiceStrategy {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    Skip,
    Overwrite,
    Merge
}
