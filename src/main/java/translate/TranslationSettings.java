package translate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import app.config2.AppConfig;
import dagger.Lazy;
import id.TranslationSource;

/**
 * The user's translation settings. autoTranslate decides when the app offers to translate every
 * text of one language into another from now on.
 */
public final class TranslationSettings {
    public final AutoTranslate autoTranslate;

    public TranslationSettings(Context context, Lazy<AppConfig> config) {
        this.autoTranslate = new AutoTranslate(context.getSharedPreferences(AppConfig.appName + ".translation", Context.MODE_PRIVATE), config);
    }

    /**
     * The language pairs the app translates without asking, and the pairs it has already offered.
     * Each pair is offered once: a pair that was offered, accepted or not, is not offered again.
     */
    public static final class AutoTranslate {
        static final String KEY_OFFERED = "auto_translate_offered";
        static final String KEY_ENABLED = "auto_translate_pairs";

        public final SharedPreferences preferences;
        /** Translation must be on; at most autoTranslationLimit pairs are automatic (0: no limit). */
        public final Lazy<AppConfig> config;

        public AutoTranslate(SharedPreferences preferences, Lazy<AppConfig> config) {
            this.preferences = preferences;
            this.config = config;
        }

        /**
         * Whether to offer automatic translation of this pair after the user translated a text:
         * only when translation is on, the languages are known and differ, the pair is neither
         * automatic nor offered before, and the pairs limit is not reached. A true answer records
         * the pair as offered.
         */
        public synchronized boolean shouldPrompt(TranslationService.Language from, TranslationService.Language to, TranslationSource source) {
            AppConfig.FeatureFlags flags = config.get().featureFlags;
            if (!flags.isTranslateEnabled() || from == null || to == null || from.code == null || to.code == null || from.equals(to)) {
                return false;
            }
            String pair = pairKey(from, to);
            Set<String> enabled = preferences.getStringSet(KEY_ENABLED, new HashSet<String>());
            Set<String> offered = preferences.getStringSet(KEY_OFFERED, new HashSet<String>());
            if (enabled.contains(pair) || offered.contains(pair)) {
                return false;
            }
            int pairsLimit = flags.getAutoTranslationLimit();
            if (pairsLimit > 0 && enabled.size() >= pairsLimit) {
                return false;
            }
            Set<String> updated = new HashSet<>(offered);
            updated.add(pair);
            preferences.edit().putStringSet(KEY_OFFERED, updated).apply();
            return true;
        }

        /** Turns automatic translation of this pair on or off. */
        public synchronized void setEnabled(TranslationService.Language from, TranslationService.Language to, boolean enable) {
            Set<String> updated = new HashSet<>(preferences.getStringSet(KEY_ENABLED, new HashSet<String>()));
            if (enable) {
                updated.add(pairKey(from, to));
            } else {
                updated.remove(pairKey(from, to));
            }
            preferences.edit().putStringSet(KEY_ENABLED, updated).apply();
        }

        public boolean isEnabled(TranslationService.Language from, TranslationService.Language to) {
            return from != null && to != null
                    && preferences.getStringSet(KEY_ENABLED, new HashSet<String>()).contains(pairKey(from, to));
        }

        static String pairKey(TranslationService.Language from, TranslationService.Language to) {
            return from.code + ">" + to.code;
        }
    }
}
