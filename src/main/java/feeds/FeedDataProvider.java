package feeds;

import translate.TranslationService;

/**
 * The state of the text of an issue shown as a feed: its language and whether it has loaded.
 */
public class FeedDataProvider {
    public String languageCode;
    public boolean translationReady;
    public boolean loaded;

    /**
     * Null until a language code is set; each call gives a new Language with no name.
     */
    public TranslationService.Language getLanguage() {
        return languageCode != null ? new TranslationService.Language(languageCode, null) : null;
    }
}
