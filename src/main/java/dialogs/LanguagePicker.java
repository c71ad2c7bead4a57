package dialogs;

import translate.TranslationService;

/**
 * Picks the language to translate into.
 */
public final class LanguagePicker {
    /**
     * Holds only the Listener type and is never instantiated.
     */
    private LanguagePicker() {
    }

    public interface Listener {
        void onTranslateRequested(TranslationService.Language language);
    }
}
