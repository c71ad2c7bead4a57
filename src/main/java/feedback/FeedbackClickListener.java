package feedback;

import android.view.View;

import com.bluelinelabs.conductor.Router;

import app.navigation.SendFeedbackAction;
import navigation.PageController;

/**
 * The More screen's feedback entry: asks whether to send feedback with the app's logs.
 */
public final class FeedbackClickListener implements View.OnClickListener {
    public final View root;

    public FeedbackClickListener(View root) {
        this.root = root;
    }

    @Override
    public void onClick(View view) {
        // The router is looked up from root's context, not the clicked view's; when there is no
        // router, the click does nothing.
        Router router = PageController.getRouter(root.getContext());
        if (router != null) {
            SendFeedbackAction.INSTANCE.invoke(router, null, Boolean.FALSE, null);
        }
    }
}
