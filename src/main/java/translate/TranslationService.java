/*
 * Holds translation types under a class that cannot be instantiated; its Language is identified by
 * its code alone.
 */
package translate;

import java.util.Objects;

/**
 * Translation of articles; Language is a language that texts are translated into.
 */
public final class TranslationService {
    private TranslationService() {
    }

    public static final class Language {
        public final String code;
        public final String name;

        public Language(String code, String name) {
            this.code = code;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            // Only the code counts: two languages with different names but the same code are
            // equal.
            return o instanceof Language && Objects.equals(code, ((Language) o).code);
        }

        @Override
        public int hashCode() {
            return code != null ? code.hashCode() : 0;
        }
    }
}
