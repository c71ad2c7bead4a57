/*
 * Restores a button and its progress view when an Rx stream ends, as either the success or the
 * error callback of a subscription on MoreController. Action 0 expects a Service and any other
 * action expects a Throwable. In both cases the emitted value is not read, and the controller's
 * toggleViews is called with false.
 */
package app.home;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;

public final class ButtonStateConsumer implements Consumer {
    public final int action;
    public final MoreController controller;
    public final View button;
    public final View progress;

    @Override
    public final void accept(Object obj) {
        // Each branch casts the emitted value, so a consumer whose action does not match the side
        // of the stream it is attached to fails with ClassCastException, e.g. action 0 receiving a
        // Throwable.
        switch (this.action) {
            case 0:
                MoreController moreController = this.controller;
                View view = this.button;
                View progressView = this.progress;
                Service service = (Service) obj;
                Intrinsics.checkNotNullParameter(moreController, "this$0");
                Intrinsics.checkNotNullParameter(view, "$button");
                Intrinsics.checkNotNullParameter(progressView, "$progress");
                moreController.toggleViews(view, progressView, false);
                return;
            default:
                MoreController moreController2 = this.controller;
                View buttonOnError = this.button;
                View progressOnError = this.progress;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(moreController2, "this$0");
                Intrinsics.checkNotNullParameter(buttonOnError, "$button");
                Intrinsics.checkNotNullParameter(progressOnError, "$progress");
                moreController2.toggleViews(buttonOnError, progressOnError, false);
                return;
        }
    }

    public ButtonStateConsumer(MoreController controller, View button, View progress, int action) {
        this.action = action;
        this.controller = controller;
        this.button = button;
        this.progress = progress;
    }
}
