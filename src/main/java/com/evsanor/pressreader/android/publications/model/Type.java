package com.evsanor.pressreader.android.publications.model;

/**
 * The kind of row a section of the hub configuration builds.
 */
public enum Type {
    /**
     * Parsed sections match these names ignoring case, and an unknown name drops the section.
     */
    All,
    TopNewspapers,
    TopMagazines,
    RecentlyRead,
    Recommended,
    Categories,
    CategoryButtons,
    CommonFilterButtons,
    HotSpot,
    LinkedServices,
    Books,
    MyPublications,
    MyDownloaded,
    LatestIssues
}
