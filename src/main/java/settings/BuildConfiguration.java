package settings;

/**
 * Options of the build that the configuration gives.
 */
public final class BuildConfiguration {
    public final OemBuildParams oemBuildParams = new OemBuildParams();

    /**
     * How often the auto-download prompt may be shown: at most autodownloadPromptCount times within
     * autodownloadPromptDaysDelay days (0 never).
     */
    public static final class OemBuildParams {
        public int autodownloadPromptCount = 3;
        public int autodownloadPromptDaysDelay = 7;
    }
}
