package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;

import java.util.Locale;

/**
 * The translate control of an article: "Translate" while the original shows, else the name of the
 * language the text is translated into.
 */
public class TranslationBadgeView extends TextView {
    public String language;

    public TranslationBadgeView(Context context) {
        super(context);
        // Starts with no language, so the badge reads "Translate" until a language is set.
        setLanguage(null);
    }

    public void setLanguage(String iso) {
        language = iso;
        // The name is given in the device's language: "fr" on an English device gives "French". An
        // unknown code comes back as the code itself.
        setText(iso == null ? getContext().getString(R.string.translate)
                : new Locale(iso).getDisplayLanguage(Locale.getDefault()));
    }
}
