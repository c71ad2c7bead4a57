package spans;

import android.text.Layout;
import android.widget.TextView;

/**
 * The touch state of the links of a text view: its layout and where that layout starts in the
 * view, and the link under the finger.
 */
public class SpanTouchState {
    public final TextView widget;
    public Layout layout;
    public int offsetX;
    public int offsetY;
    public TappableSpan pressedSpan;

    public SpanTouchState(TextView widget) {
        this.widget = widget;
    }

    /** Redraws the text, so the pressed link shows. */
    public void refresh() {
        widget.invalidate();
    }

    /** Lets go of the pressed link. */
    public void clearPressed() {
        // Only redraws when a link was pressed, so repeated calls do nothing.
        if (pressedSpan != null) {
            // The span must be unpressed before it is forgotten, or it stays drawn pressed.
            pressedSpan.setPressed(false);
            pressedSpan = null;
            refresh();
        }
    }
}
