/*
 * Reports the current translation ISO code and receives a newly selected language.
 */
package app.reading;

import languages.TranslationLanguages;

public interface TranslationLanguageListener {
    String getTranslatedLanguageIso();
    void onLanguageSelected(TranslationLanguages.Language selectedLanguage);
}
