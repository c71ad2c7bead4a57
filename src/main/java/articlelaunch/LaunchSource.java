package articlelaunch;

/**
 * Where an article was opened from.
 */
public enum LaunchSource {
    FEED,
    COLLECTION,
    SEARCH,
    ISSUE,
    NOTIFICATION
}
