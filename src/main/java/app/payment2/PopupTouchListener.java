/*
 * Touch handler that starts the popup's animation, built by owner from position, tint and popup,
 * on every touch event it receives.
 */
package app.payment2;

import android.view.MotionEvent;
import android.view.View;

public final class PopupTouchListener implements View.OnTouchListener {
    public PopupTouchListener(View popup, PopupAnimator owner, int position, View tint) {
        this.popup = popup;
        this.owner = owner;
        this.position = position;
        this.tint = tint;
    }

    public final View popup;
    public final PopupAnimator owner;
    public final int position;
    public final View tint;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View popup = this.popup;
        PopupAnimator owner = this.owner;
        int position = this.position;
        View tint = this.tint;
        popup.startAnimation(owner.createAnimation(position, tint, popup));
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
