/*
 * Takes over a text view's link handling: when a finger lifts over any clickable span, the given
 * action runs and the span's own click does not.
 */
package links;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * Runs an action of the app when a link of the text is tapped, in place of opening the link's
 * address.
 */
public class ClickableMovementMethod extends LinkMovementMethod {
    public final Function0<?> action;

    public ClickableMovementMethod(Function0<?> action) {
        this.action = action;
    }

    public static ClickableMovementMethod create(Function0<?> action) {
        return new ClickableMovementMethod(action);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only the lift completes a tap. Presses and moves go to the default link handling.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Turns the touch point into layout coordinates by taking off the padding and adding the
        // scroll, so the character under the finger can be found.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        // A lift away from every clickable span is left unhandled.
        if (links.length == 0) {
            return false;
        }
        action.invoke();
        return true;
    }
}
