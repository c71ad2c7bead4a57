package com.evsanor.pressreader.android.core.catalog;

import java.util.Date;

/**
 * One issue of a title by its date: the date to order or open, and the catalog item it came from
 * when there is one (the calendar lists these for the days that have an issue).
 */
public class IssueDateInfo {
    /**
     * date and cid are copied from the item once, at construction. Later changes to the item do
     * not move them, and only these two fields take part in equality.
     */
    public Date date;
    public String cid;
    public CatalogItem item;

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    public IssueDateInfo(CatalogItem item) {
        this.item = item;
        this.cid = item == null ? null : item.cid;
        this.date = item == null ? null : item.issueDate;
    }

    public Date getDate() {
        return date;
    }

    public String getCid() {
        return cid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IssueDateInfo)) {
            return false;
        }
        IssueDateInfo other = (IssueDateInfo) o;
        // Equality ignores item, so an entry built from a bare date equals one built from an item
        // with the same date and a null cid.
        return (date == null ? other.date == null : date.equals(other.date))
                && (cid == null ? other.cid == null : cid.equals(other.cid));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries hash alike in a set or map key.
        return (date == null ? 0 : date.hashCode()) * 31 + (cid == null ? 0 : cid.hashCode());
    }

    @Override
    public String toString() {
        return "IssueDateInfo(cid=" + cid + ", date=" + date + ")";
    }
}
