package app.links;

import android.view.View;

import app.payment2.SignInController;

/**
 * A link button of the about screen: opens its page.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final SignInController controller;
    public final String url;

    public LinkClickListener(SignInController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The url goes to the controller unchanged.
        controller.openPage(url);
    }
}
