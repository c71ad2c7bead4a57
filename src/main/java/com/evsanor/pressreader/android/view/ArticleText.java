package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.TypedValue;
import android.widget.TextView;

import app.reading.FontSizes;

/**
 * The body of an article: its paragraphs, selectable, at the reading text size under the user's
 * text scale.
 */
public class ArticleText extends TextView {
    /** The body size in sp at text scale 0. */
    public static final int DEFAULT_STYLE = 18;

    /** Told of the text's events; the article view takes them. */
    public interface TextListener {
        default void onTextSelected(String text) {
        }
    }

    public TextListener listener;

    public ArticleText(Context context) {
        super(context);
        setTextIsSelectable(true);
        applyFontScale();
    }

    /** Shows the paragraphs of text, which are split by blank lines. */
    public void setArticleText(String text) {
        // Trims the ends and turns any run of line breaks with only whitespace between them into
        // one blank line. For example, "a\n \n\n\nb" becomes "a\n\nb". A null text shows nothing.
        setText(text == null ? "" : text.trim().replaceAll("\\n\\s*\\n", "\n\n"));
    }

    public void applyFontScale() {
        // The scale is read when this is called, so it must be called again after the text scale
        // changes.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.scale(DEFAULT_STYLE));
    }

    public void clearSelection() {
        // Selection works only on Spannable text; any other text has no selection to clear.
        if (getText() instanceof Spannable) {
            Selection.removeSelection((Spannable) getText());
        }
    }
}
