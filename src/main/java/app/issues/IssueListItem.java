package app.issues;

/**
 * A row of a list of issues: the header above them, or an issue.
 */
public abstract class IssueListItem {

    /** The header row in front of the issues. */
    public static final class Header extends IssueListItem {
        /**
         * Header has no state, so this one shared instance serves every list.
         */
        public static final Header INSTANCE = new Header();

        private Header() {
        }
    }
}
