package app.payment2;

import android.view.View;

/**
 * A screen that acts when its view is attached to the window (the splash tells the app's session
 * that its activity is showing).
 */
public interface ViewAttachable {
    /**
     * Receives the view that has just been attached.
     */
    void onAttach(View view);
}
