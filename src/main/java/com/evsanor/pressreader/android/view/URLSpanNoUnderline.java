package com.evsanor.pressreader.android.view;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link that is drawn without an underline.
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // The base class sets the link colour and underline first; only the underline is turned
        // off after it.
        paint.setUnderlineText(false);
    }

    /**
     * Puts each link of the text in a link without underline, over the same range; the name is the
     * one the payment screens call.
     */
    public static void a(Spannable text) {
        removeUnderlines(text);
    }

    /** Puts each link of the text in a link without underline, over the same range. */
    public static void removeUnderlines(Spannable text) {
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            // Spans already without an underline are skipped, so calling this twice changes
            // nothing.
            if (span instanceof URLSpanNoUnderline) {
                continue;
            }
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // Reusing the old start, end and flags keeps the link's range and its behaviour on
            // text edits unchanged.
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, flags);
        }
    }
}
