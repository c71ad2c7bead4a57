/*
 * Equality and hashing of a language go by its code alone, so two items with one code but
 * different names or counts are the same item; toString shows the name, or the code when the name
 * is null.
 */
package filters;

/**
 * A language that a search can be narrowed to, with how many results are in it.
 */
public class LanguageItem {
    public static final Companion Companion = new Companion();

    public final String code;
    public final String name;
    /**
     * The only mutable field, and it takes no part in equals or hashCode, so changing it keeps an
     * item's place in a hash set.
     */
    public int count;

    public LanguageItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LanguageItem)) {
            return false;
        }
        String otherCode = ((LanguageItem) o).code;
        return code == null ? otherCode == null : code.equals(otherCode);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return name != null ? name : String.valueOf(code);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
