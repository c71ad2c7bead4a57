/*
 * Pairs a heading with the regions listed under it. Equality and hashing use both fields. Inside
 * this class, Region means the nested class below, not the package's top-level Region.
 */
package com.evsanor.pressreader.android.publications.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The regions a publications search can be narrowed to, with the title the filter screen shows
 * above them (for example the country they belong to).
 */
public class RegionsInfo {
    public final String title;
    public final List<Region> regions;

    /**
     * The null fallbacks let equals and hashCode use both fields without null checks. A non-null
     * list is kept as passed, not copied or wrapped, so it can still be changed through the public
     * field.
     */
    public RegionsInfo(String title, List<Region> regions) {
        this.title = title != null ? title : "";
        this.regions = regions != null ? regions : new ArrayList<Region>();
    }

    public String getTitle() {
        return title;
    }

    public List<Region> getRegions() {
        return regions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RegionsInfo)) {
            return false;
        }
        RegionsInfo that = (RegionsInfo) o;
        return title.equals(that.title) && regions.equals(that.regions);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal objects hash alike.
        return title.hashCode() * 31 + regions.hashCode();
    }

    @Override
    public String toString() {
        return "RegionsInfo(title=" + title + ", regions=" + regions + ")";
    }

    /** One region: its catalog id and display name. */
    public static class Region {
        /**
         * Both fields may be null. equals and hashCode go through Objects, so they handle null.
         */
        public final String id;
        public final String name;

        public Region(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Region)) {
                return false;
            }
            Region that = (Region) o;
            return Objects.equals(id, that.id) && Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name);
        }

        @Override
        public String toString() {
            // Shows the name and falls back to the id. When both are null this gives "null".
            return name != null ? name : String.valueOf(id);
        }
    }
}
