package layout;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Geometry helpers for laying out articles and issue cells: the padding a (shadow) drawable
 * needs around its content, and where a view sits in the activity window.
 */
public final class ArticleLayoutUtils {

    private ArticleLayoutUtils() {
    }

    /** The padding of the drawable (empty for none), e.g. the width of a shadow on each side. */
    public static Rect getPadding(Drawable drawable) {
        // A new Rect every call, so callers may change it. It is zero on every side when there is
        // no drawable.
        Rect padding = new Rect();
        if (drawable != null) {
            drawable.getPadding(padding);
        }
        return padding;
    }

    /**
     * The view's bounds in the coordinates of the activity's content area (the window less the
     * status bar).
     */
    public static Rect getViewRect(View view, Activity activity) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Without an activity or window, top stays 0 and the rect is in plain window coordinates.
        int top = 0;
        if (activity != null && activity.getWindow() != null) {
            Rect frame = new Rect();
            // The visible frame's top is the height taken above the content area. For example, a
            // view at window y 300 with frame top 72 gets top 228.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            top = frame.top;
        }
        // Uses the view's current size, which is 0 before the view has been laid out.
        return new Rect(location[0], location[1] - top, location[0] + view.getWidth(),
                location[1] - top + view.getHeight());
    }
}
