package app.text;

import android.app.Activity;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;

import java.util.Locale;

import app.di.AppServices;

/**
 * Opens the links of the sign-in screen's agreement text. The link that was tapped is told by its
 * words: the privacy policy link opens the privacy policy page, the terms link the terms of use
 * page; a link whose words are an address opens that address.
 */
public class LinkMovement extends LinkMovementMethod {
    private final Activity activity;

    public LinkMovement(Activity activity) {
        this.activity = activity;
    }

    public static LinkMovement getInstance(Activity activity) {
        return new LinkMovement(activity);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only the finger lifting opens a link; down and move events get the default handling.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Moves the touch point into layout coordinates: padding is taken off and scroll is added.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // Before layout there is no text to hit.
        if (layout == null) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        // These are the spans covering that offset; when several overlap, the first is used.
        URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
        if (spans.length == 0) {
            return false;
        }
        // The link is told by its visible words, not by the span's URL.
        String words = buffer.subSequence(buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0])).toString();
        open(widget, words);
        return true;
    }

    public void open(TextView widget, String words) {
        String url = pageFor(widget, words);
        if (url != null) {
            AppServices.getInstance().getAccount().openUrl(activity, url);
        }
    }

    /** The page that a link's words stand for; null when they name none. */
    public static String pageFor(TextView widget, String words) {
        // Locale.ROOT keeps the match from depending on the device language's case rules.
        String lower = words.trim().toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            // The address is returned as written, only trimmed; the scheme test ignores case.
            return words.trim();
        }
        String privacy = widget.getContext().getString(R.string.privacy_policy).toLowerCase(Locale.ROOT);
        String terms = widget.getContext().getString(R.string.terms_of_use).toLowerCase(Locale.ROOT);
        // Matches either way round: the words contain the title, or the title contains the words
        // (e.g. "Privacy" alone). Privacy is tested first, so words matching both go there. Words
        // that are blank after trim also match, since every string contains "".
        if (lower.contains(privacy) || privacy.contains(lower)) {
            return widget.getContext().getString(R.string.privacy_policy_url);
        }
        if (lower.contains(terms) || terms.contains(lower)) {
            return widget.getContext().getString(R.string.terms_of_use_url);
        }
        return null;
    }
}
