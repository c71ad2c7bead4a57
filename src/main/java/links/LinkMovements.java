/*
 * Supplies a movement method that hands the address of a tapped link to a listener, which decides
 * what to do, instead of letting the span open it.
 */
package links;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement methods that hand a tapped link to a listener instead of opening it.
 */
public final class LinkMovements {
    private LinkMovements() {
    }

    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    /**
     * Each call makes a new movement method bound to the given listener. The listener must not be
     * null, because it is called without a check.
     */
    public static MovementMethod create(final LinkClickListener listener) {
        return new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return super.onTouchEvent(widget, buffer, event);
                }
                Layout layout = widget.getLayout();
                if (layout == null) {
                    return false;
                }
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                // Only URL spans count. When several cover the touched character, only the first
                // one returned is reported.
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length == 0) {
                    return false;
                }
                listener.onLinkClick(links[0].getURL());
                return true;
            }
        };
    }
}
