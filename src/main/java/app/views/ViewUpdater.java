package app.views;

import android.view.View;

import io.reactivex.functions.Consumer;

/**
 * Applies a Boolean to a view: kind 2 shows or hides it, any other kind enables or disables it.
 */
public final class ViewUpdater implements Consumer<Object> {
    public final View view;
    public final int kind;

    public ViewUpdater(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Anything but Boolean.TRUE, null included, counts as off.
        boolean on = Boolean.TRUE.equals(value);
        if (kind == 2) {
            // GONE rather than INVISIBLE, so a hidden view takes no space.
            view.setVisibility(on ? View.VISIBLE : View.GONE);
        } else {
            view.setEnabled(on);
        }
    }
}
