package languages;

/**
 * Languages an article can be translated into.
 */
public final class TranslationLanguages {

    private TranslationLanguages() {
    }

    /**
     * A translation language: its ISO code, its display name and, optionally, its name written in
     * the language itself.
     */
    public static class Language {
        public final String iso;
        public final String name;
        public final String nativeName;

        public Language(String iso, String name, String nativeName) {
            this.iso = iso;
            this.name = name;
            this.nativeName = nativeName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Language)) {
                return false;
            }
            Language other = (Language) o;
            // Equality goes by the ISO code alone, so two languages with the same code but
            // different names are equal. hashCode must follow the same rule.
            return iso == null ? other.iso == null : iso.equals(other.iso);
        }

        @Override
        public int hashCode() {
            return iso == null ? 0 : iso.hashCode();
        }

        @Override
        public String toString() {
            // Falls back to the code, and to "null" when both name and code are missing.
            return name != null ? name : String.valueOf(iso);
        }
    }
}
