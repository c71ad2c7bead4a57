package app.core;

import core.NewspaperItem;

/**
 * An issue that the reader can open: a catalog issue or a downloaded one (see IssueInfo).
 */
public interface Newspaper extends NewspaperItem {
}
