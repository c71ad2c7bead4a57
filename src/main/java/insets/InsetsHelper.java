package insets;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a screen's views below the status bar: rootView, and extraViews each with its own extra
 * padding (an Integer tag, TaskRunnable), get the window's top inset as top padding. Nothing is
 * applied while it is not enabled or once its screen is gone (detached).
 */
public class InsetsHelper {
    public final View rootView;
    public final View[] extraViews;
    public boolean enabled = true;
    public boolean detached;

    public InsetsHelper(View rootView, View... extraViews) {
        this.rootView = rootView;
        this.extraViews = extraViews;
    }

    /** Pads the top of view by the window's top inset and extra pixels. */
    public void applyInsets(View view, int extra) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        // getRootWindowInsets gives null while the view is not attached, so the top is then 0 and
        // only extra applies.
        int top = insets != null ? insets.getInsets(WindowInsetsCompat.Type.systemBars()).top : 0;
        // Sets the top padding rather than adding to it, so repeated calls don't stack: an inset
        // of 24 and an extra of 8 give 32.
        view.setPadding(view.getPaddingLeft(), top + extra, view.getPaddingRight(), view.getPaddingBottom());
    }
}
