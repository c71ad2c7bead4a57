package app.galvibex;

import android.view.View;

/**
 * Taps on the tabbed home's buttons: kind 0 is the retry button of the loading status, which loads
 * the home again; kind 1 is the back arrow of a sub-page, which closes it.
 */
public final class ControllerClickListener implements View.OnClickListener {
    public final MultipleGalviBexController controller;
    public final int kind;

    public ControllerClickListener(MultipleGalviBexController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // Retry refreshes only the view model, unlike the single home's retry, which also
            // reloads its adapter.
            controller.getViewModel().refresh();
        } else {
            controller.finish();
        }
    }
}
