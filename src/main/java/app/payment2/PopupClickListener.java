/*
 * Click handler for a popup. Every click starts the animation that owner builds from position,
 * tint and popup, then writes shared preferences according to mode. Mode 0 stores "Newsfeed" as
 * user_start_activity and sets user_start_activity_ask to 0. Any other mode only sets
 * user_start_activity_ask to 0.
 */
package app.payment2;

import android.content.SharedPreferences;
import android.view.View;

import app.di.AppServices;

public final class PopupClickListener implements View.OnClickListener {

    /**
     * Chooses the preference writes: 0 also stores the start activity, and any other value only
     * clears the ask value.
     */
    public final int mode;
    public final View popup;
    public final PopupAnimator owner;
    public final int position;
    public final View tint;

    public PopupClickListener(View popup, PopupAnimator owner,  int position, View tint, int mode) {
        this.mode = mode;
        this.popup = popup;
        this.owner = owner;
        this.position = position;
        this.tint = tint;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0: {
                View popup = this.popup;
                PopupAnimator owner = this.owner;
                int position = this.position;
                View tint = this.tint;
                popup.startAnimation(owner.createAnimation(position, tint, popup));

                SharedPreferences.Editor edit = AppServices.getInstance().getNetworkManager().preferences.edit();
                edit.putString("user_start_activity", "Newsfeed");
                edit.putInt("user_start_activity_ask", 0);
                // apply() writes in the background, so onClick returns without waiting for the
                // disk.
                edit.apply();
                return;
            }
            default: {
                View popup = this.popup;
                PopupAnimator owner = this.owner;
                int position = this.position;
                View tint = this.tint;
                popup.startAnimation(owner.createAnimation(position, tint, popup));

                AppServices.getInstance().getNetworkManager().preferences.edit()
                        .putInt("user_start_activity_ask", 0).apply();
                return;
            }
        }
    }
}
