package app.home;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;

/**
 * Consumer used on both paths of a request: action 0 for a Service success, any other value for a
 * Throwable error.
 */
public final class ButtonStateConsumer implements Consumer {
    public final int action;
    public final MoreController controller;
    public final View button;
    public final View progress;

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                MoreController moreController = this.controller;
                View view = this.button;
                View view2 = this.progress;
                Service service = (Service) obj;
                Intrinsics.checkNotNullParameter(moreController, "this$0");
                Intrinsics.checkNotNullParameter(view, "$button");
                Intrinsics.checkNotNullParameter(view2, "$progress");
                // Both paths call toggleViews with false, so the button and progress views end in
                // the same state whether the request succeeds or fails.
                moreController.toggleViews(view, view2, false);
                return;
            default:
                MoreController moreController2 = this.controller;
                View view3 = this.button;
                View view4 = this.progress;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(moreController2, "this$0");
                Intrinsics.checkNotNullParameter(view3, "$button");
                Intrinsics.checkNotNullParameter(view4, "$progress");
                moreController2.toggleViews(view3, view4, false);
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
