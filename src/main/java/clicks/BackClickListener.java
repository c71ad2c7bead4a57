package clicks;

import android.view.View;

import com.bluelinelabs.conductor.Controller;

/** A screen's back arrow (the same as app.publications.BackClickListener, by the name My Library uses). */
public final class BackClickListener implements View.OnClickListener {
    /**
     * Taps go to app.publications.BackClickListener for the same controller; this class adds
     * nothing.
     */
    private final app.publications.BackClickListener back;

    public BackClickListener(Controller controller) {
        this.back = new app.publications.BackClickListener(controller);
    }

    @Override
    public void onClick(View view) {
        back.onClick(view);
    }
}
