package spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text that shows itself pressed while the finger is on it.
 */
public abstract class TappableSpan extends ClickableSpan {
    private boolean pressed;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        if (pressed) {
            // The link colour with its alpha cut to at most 0x33, so the text shows through the
            // highlight. For example, 0xFF2196F3 gives 0x332196F3.
            paint.bgColor = paint.linkColor & 0x33FFFFFF;
        }
    }

    @Override
    public abstract void onClick(View widget);
}
