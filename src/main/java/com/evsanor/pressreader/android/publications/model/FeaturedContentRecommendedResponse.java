package com.evsanor.pressreader.android.publications.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of catalog/v1/featured: the featured publications of the service, in the order the
 * service ranks them, and how many there are in all (the answer may be cut to the asked limit).
 */
public class FeaturedContentRecommendedResponse {
    /**
     * May be larger than items.size() when the answer was cut to the asked limit.
     */
    public int total;
    /**
     * Starts as an empty list rather than null.
     */
    public List<Item> items = new ArrayList<>();

    /**
     * One featured publication: its CID, title, country and language, the date of its latest
     * issue (yyyy-MM-dd) and how many issues it has.
     */
    public static class Item {
        public String cid;
        public String title;
        public String country;
        public String language;
        public String latestIssueDate;
        public int issueCount;
    }
}
