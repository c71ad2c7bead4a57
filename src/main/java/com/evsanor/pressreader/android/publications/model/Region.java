package com.evsanor.pressreader.android.publications.model;

import app.model.Language;

/**
 * A region of the catalog (a group of countries) offered in the explore filters beside the featured
 * countries. It is listed with the languages of the filter data, so it is one of them.
 */
public class Region extends Language {
    /** The region's key in the catalog (e.g. "europe"). */
    public final String key;

    public Region(int id, String key, String name) {
        super(id, name);
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another Region with the same id and key. The name is not compared.
        return obj instanceof Region && ((Region) obj).id == id && java.util.Objects.equals(((Region) obj).key, key);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares.
        return id * 31 + (key == null ? 0 : key.hashCode());
    }

    @Override
    public String toString() {
        return "Region(key=" + key + ", name=" + name + ")";
    }
}
