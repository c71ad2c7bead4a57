package analytics;

/**
 * Names of the analytics events: what happened, how, on which screen, and where content came from.
 */
public final class AnalyticsTypes {
    /**
     * A holder of the enum types only.
     */
    private AnalyticsTypes() {
    }

    public enum Event {
        PersonalizationCompleted,
        ArticleOpened,
        Translation
    }

    public enum Action {
        Presented,
        Clicked,
        Dismissed
    }

    public enum Screen {
        ForYou,
        Home,
        Catalog
    }

    public enum ContentSource {
        DOWNLOADED_ISSUE,
        ONLINE_ISSUE,
        FEED
    }
}
