package com.evsanor.pressreader.android.core.catalog.books.model;

/**
 * A category that books can be narrowed to, with the number of books a search found in it.
 */
public class BookCategory {
    public final Integer id;
    public final String code;
    public final String name;
    public final Integer count;
    public final String parentCode;

    public BookCategory(Integer id, String code, String name, Integer count, String parentCode) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.count = count;
        this.parentCode = parentCode;
    }

    /**
     * The Java form of the Kotlin default arguments: bit 16 leaves the parent code null.
     */
    public BookCategory(Integer id, String code, String name, Integer count, String parentCode, int defaults, Object marker) {
        // Only bit 16 is looked at; the other bits and the marker are ignored.
        this(id, code, name, count, (defaults & 16) != 0 ? null : parentCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookCategory)) {
            return false;
        }
        BookCategory other = (BookCategory) o;
        // Two categories are equal when their codes match, whatever their id, name, count or
        // parent; two null codes are equal.
        return code == null ? other.code == null : code.equals(other.code);
    }

    @Override
    public int hashCode() {
        // Hashes the code alone, so it stays consistent with equals in sets and maps.
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return "BookCategory(" + code + ")";
    }
}
