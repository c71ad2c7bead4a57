package viewutils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers.
 */
public final class ViewExtensions {

    private ViewExtensions() {
    }

    /**
     * Sets the view's margins; a margin whose bit is set in defaults (1 left, 2 top, 4 right, 8
     * bottom) or whose value is null keeps its current value.
     */
    public static void updateMargins(View view, Integer left, Integer top, Integer right, Integer bottom, int defaults) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view whose layout params carry no margins is left untouched.
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        // Example: defaults 5 (1 | 4) keeps left and right, and takes top and bottom from the
        // arguments when they are not null.
        int newLeft = (defaults & 1) != 0 || left == null ? margins.leftMargin : left;
        int newTop = (defaults & 2) != 0 || top == null ? margins.topMargin : top;
        int newRight = (defaults & 4) != 0 || right == null ? margins.rightMargin : right;
        int newBottom = (defaults & 8) != 0 || bottom == null ? margins.bottomMargin : bottom;
        margins.setMargins(newLeft, newTop, newRight, newBottom);
        // Setting the params again makes the view lay out with the new margins.
        view.setLayoutParams(margins);
    }
}
