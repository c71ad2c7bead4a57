package app.model;

/**
 * A language of the catalog, as offered in the publication filters and stored in bundles by its
 * numeric id.
 */
public class Language {

    public final int id;
    public final String name;
    /** The ISO 639 code of the language (e.g. "en"), when the catalog gives one. */
    public String code;

    public Language(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The language with the given id, as read back from a bundle; the id alone identifies it, so
     * the name is not known.
     */
    public static Language toLanguage(int id) {
        return new Language(id, null);
    }

    /**
     * Languages are the same when their ids are; the name is only the displayed text.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is compared rather than instanceof, so an instance of a subclass is never equal
        // to a Language.
        if (obj == null || Language.class != obj.getClass()) {
            return false;
        }
        return id == ((Language) obj).id;
    }

    @Override
    public int hashCode() {
        // The id is the hash itself, which agrees with equals comparing only ids.
        return id;
    }

    @Override
    public String toString() {
        return "Language(id=" + id + ", name=" + name + ")";
    }
}
