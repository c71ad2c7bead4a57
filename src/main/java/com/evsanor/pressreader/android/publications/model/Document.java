package com.evsanor.pressreader.android.publications.model;

import java.util.Objects;

/**
 * A document of the catalog (a single file rather than a dated issue): its cid and title, a cover
 * image, its reading direction ("LTR" or "RTL"), where it is read from, and when it was published.
 * Read from the service as JSON under the same names.
 */
public final class Document {
    public final String cid;
    public final String title;
    public final String imageUrl;
    public final String direction;
    public final String url;
    public final String date;
    public final String description;

    public Document(String cid, String title, String imageUrl, String direction, String url, String date,
            String description) {
        this.cid = cid;
        this.title = title;
        this.imageUrl = imageUrl;
        this.direction = direction;
        this.url = url;
        this.date = date;
        this.description = description;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null or other direction reads as left to right. "rtl" in any case counts as right to left.
     */
    public boolean isRightToLeft() {
        return "RTL".equalsIgnoreCase(direction);
    }

    /**
     * Only cid, title, url and date take part. Two documents that differ only in image, direction
     * or description are equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Document)) {
            return false;
        }
        Document that = (Document) o;
        return Objects.equals(cid, that.cid) && Objects.equals(title, that.title) && Objects.equals(url, that.url)
                && Objects.equals(date, that.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid, title, url, date);
    }

    @Override
    public String toString() {
        return "Document(cid=" + cid + ", title=" + title + ")";
    }
}
