package settings;

/**
 * Options of the build that the configuration gives.
 */
public final class BuildConfiguration {
    public final OemBuildParams oemBuildParams = new OemBuildParams();

    public BuildConfiguration() {
    }

    /** The options as the app's configuration gives them. */
    public BuildConfiguration(app.config2.AppConfig config) {
        // Both counts are copied once, when the object is built; later changes to the
        // configuration are not seen here.
        oemBuildParams.autodownloadPromptCount = config.oemBuildParams.getAutodownloadPromptCount();
        oemBuildParams.autodownloadPromptDaysDelay = config.oemBuildParams.getAutodownloadPromptDaysDelay();
    }

    /**
     * How often the auto-download prompt may be shown: at most autodownloadPromptCount times within
     * autodownloadPromptDaysDelay days (0 never).
     */
    public static final class OemBuildParams {
        /**
         * Defaults when built without a configuration: at most 3 prompts within 7 days.
         */
        public int autodownloadPromptCount = 3;
        public int autodownloadPromptDaysDelay = 7;
    }
}
