package core;

/**
 * An issue of a newspaper that can be opened for reading.
 */
public interface NewspaperItem extends IssueItem {
}
