/*
 * Rx success callback that refreshes parts of MoreController's view after a background result.
 * Actions 0 and 1 receive a Service and rebind the account section of the held view through
 * bindAccountViews. Any other action receives a Boolean and restyles the sign-in button. In every
 * branch the emitted value is only cast, never read, so its arrival alone triggers the update.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final int action;
    public final MoreController controller;
    public final View view;

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                MoreController moreController = this.controller;
                View view = this.view;
                Service service = (Service) obj;
                Intrinsics.checkNotNullParameter(moreController, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                moreController.bindAccountViews(view);
                return;
            case 1:
                MoreController moreController2 = this.controller;
                View accountView = this.view;
                Service service2 = (Service) obj;
                Intrinsics.checkNotNullParameter(moreController2, "this$0");
                Intrinsics.checkNotNullParameter(accountView, "$view");
                moreController2.bindAccountViews(accountView);
                return;
            default:
                MoreController moreController3 = this.controller;
                View signInParent = this.view;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(moreController3, "this$0");
                Intrinsics.checkNotNullParameter(signInParent, "$view");
                // The sign-in button must exist under the held view and must be a TextView. A
                // missing id fails the not-null check, and a different view type fails the cast.
                View signInButton = signInParent.findViewById(R.id.sign_in_button);
                Intrinsics.checkNotNullExpressionValue(signInButton, "view.findViewById(R.id.sign_in_button)");
                moreController3.styleSignInButton((TextView) signInButton);
                return;
        }
    }

    public ResultConsumer(MoreController controller, View view, int action) {
        this.action = action;
        this.controller = controller;
        this.view = view;
    }
}
