package app.listeners;

import android.view.View;

import app.order.OemOrderViewModel;
import app.payment2.BaseFragment2;

/**
 * The listen button of the order screen: the picked issue is ordered (and opens once granted),
 * since listening needs the issue; nothing happens while the title has no audio.
 */
public final class ProgressListener implements View.OnClickListener {
    public final BaseFragment2 controller;
    public final OemOrderViewModel viewModel;

    public ProgressListener(BaseFragment2 controller, OemOrderViewModel viewModel) {
        this.controller = controller;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View view) {
        // A null radioSupported counts as no audio, and a finishing controller ignores the click.
        if (controller.isFinishing() || !Boolean.TRUE.equals(viewModel.radioSupported.getValue())) {
            return;
        }
        viewModel.order();
    }
}
