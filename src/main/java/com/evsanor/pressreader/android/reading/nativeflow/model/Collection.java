package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's collection of articles (bookmarks, "Read later", or one the user named). It travels
 * between screens as a Parcelable argument.
 */
public class Collection implements Parcelable {

    public String id;
    public String name;

    /**
     * Kind of collection as the server reports it; 1 is the built-in "Read later" list.
     */
    public int type;

    /**
     * Lower values are listed first.
     */
    public int sortOrder;

    public boolean isDefault;

    /** Place of the item in the list that shows it (not kept in the parcel). */
    public int position;

    /** The user's collections as last loaded (see setAll). */
    private static final List<Collection> loaded = new ArrayList<>();

    /** A copy of the user's collections as last loaded; empty before any load. */
    public static List<Collection> all() {
        // Copies under the lock, so callers can iterate while setAll replaces the list.
        synchronized (loaded) {
            return new ArrayList<>(loaded);
        }
    }

    /** Keeps the user's collections just loaded, for all(). */
    public static void setAll(List<Collection> collections) {
        synchronized (loaded) {
            loaded.clear();
            // null empties the list, just as an empty list does.
            if (collections != null) {
                loaded.addAll(collections);
            }
        }
    }

    public Collection() {
    }

    /** The ids of the collections. */
    public static java.util.Set<String> getIds(java.util.Set<Collection> collections) {
        // LinkedHashSet keeps the collections' iteration order. A duplicate id is kept once, and
        // null ids become a single null entry.
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (Collection collection : collections) {
            ids.add(collection.id);
        }
        return ids;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by id alone: same id with another name is equal, and two null ids are equal too.
        return o instanceof Collection && java.util.Objects.equals(id, ((Collection) o).id);
    }

    @Override
    public int hashCode() {
        // Must agree with equals: hashes only the id, and gives 0 for null.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Reads in exactly the order writeToParcel writes. position is not kept and comes back as 0.
     */
    protected Collection(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readInt();
        sortOrder = in.readInt();
        isDefault = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(sortOrder);
        // The boolean goes as one byte, 1 or 0, and is read back as true when non-zero.
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    @Override
    public String toString() {
        return "Collection(id=" + id + ", name=" + name + ")";
    }
}
