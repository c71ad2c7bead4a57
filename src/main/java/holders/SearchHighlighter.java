package holders;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a text with every occurrence of a search query in bold.
 */
public final class SearchHighlighter {
    public static final SearchHighlighter INSTANCE = new SearchHighlighter();

    private SearchHighlighter() {
    }

    /** Sets text on textView with the matches of query, ignoring case, in bold. */
    public void highlight(String text, String query, TextView textView) {
        if (text == null) {
            // A null text shows empty.
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        // A null or empty query sets the text with no bold.
        if (query != null && !query.isEmpty()) {
            // Both are lowered with the same locale so matching ignores case; spans go at the
            // positions found in the lowered text.
            String lowerText = text.toLowerCase(Locale.getDefault());
            String lowerQuery = query.toLowerCase(Locale.getDefault());
            int start = lowerText.indexOf(lowerQuery);
            while (start >= 0) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + lowerQuery.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so matches never overlap: "aa" in "aaa"
                // bolds only the first two letters.
                start = lowerText.indexOf(lowerQuery, start + lowerQuery.length());
            }
        }
        textView.setText(spannable);
    }
}
