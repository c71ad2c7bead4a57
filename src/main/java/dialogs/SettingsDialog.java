package dialogs;

import android.content.Context;

import java.util.Collections;

import app.ui.callbacks.FontSettingsMenu;

/**
 * The reading settings: the text size of articles.
 */
public class SettingsDialog extends ArticleMenuDialog {
    /**
     * The dialog offers a single menu, the font settings, and nothing else.
     */
    public SettingsDialog(Context context) {
        super(context, Collections.singletonList(new FontSettingsMenu()));
    }
}
