package toolbar;

/**
 * How the toolbar of a post looks.
 */
public final class ToolbarConfig {
    private ToolbarConfig() {
    }

    /** The header of a post: the text shown, which also names its cover image. */
    public static class ToolbarHeader {
        private final String text;

        public ToolbarHeader(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
