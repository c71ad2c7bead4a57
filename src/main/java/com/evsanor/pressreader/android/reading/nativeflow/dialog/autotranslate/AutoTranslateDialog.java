package com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate;

import android.app.AlertDialog;
import android.content.Context;

import analytics.AnalyticsTypes;
import translate.TranslationService;

/**
 * Offers to translate every text from one language into another from now on.
 */
public class AutoTranslateDialog {
    public interface Listener {
        void onAutoTranslateChosen(boolean enabled);
    }

    /** The language the text is in and the one it was translated into. */
    public static final class Languages {
        public final TranslationService.Language from;
        public final TranslationService.Language to;

        public Languages(TranslationService.Language from, TranslationService.Language to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * The listener is called from both buttons, so it must not be null: OK passes true, Cancel
     * false. A null language shows as an empty code beside the arrow.
     */
    public void show(Context context, Languages languages, AnalyticsTypes.ContentSource source, final Listener listener) {
        String from = languages.from != null ? languages.from.code : "";
        String to = languages.to != null ? languages.to.code : "";
        new AlertDialog.Builder(context)
                .setMessage(from + " \u2192 " + to)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onAutoTranslateChosen(true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onAutoTranslateChosen(false))
                .show();
    }
}
