package app.search.model;

/**
 * An item of a search's issue list.
 */
public abstract class IssueItem {
}
