/*
 * Shows a yes/no dialog about sending feedback logs, attached to the router's activity. Each
 * button gets its own FeedbackDialogListener built for that activity, told apart by a 0 or 1
 * argument. The flag and url arguments are cast but not used.
 */
package app.navigation;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.feedback.FeedbackDialogListener;

import com.bluelinelabs.conductor.Router;

import com.evsanor.calgarysun.market2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SendFeedbackAction extends Lambda implements Function4 {
    public static final SendFeedbackAction INSTANCE = new SendFeedbackAction();

    public SendFeedbackAction() {
        super(4);
    }

    @Override
    public final Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
        Router router = (Router) routerArg;
        // The flag must still be a non-null Boolean, or this unboxing throws before any dialog
        // work.
        boolean booleanValue = ((Boolean) hideToolbarArg).booleanValue();
        String url = (String) urlArg;
        Activity activity = router == null ? null : router.getActivity();
        // A null router, or a router whose getActivity returns null, makes this throw
        // NullPointerException before the dialog is built.
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullParameter(activity, "context");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.more_send_us_feedback);
        builder.setMessage(R.string.more_send_us_feedback_logs);
        builder.setPositiveButton(R.string.btn_yes, new FeedbackDialogListener(activity, 0));
        builder.setNegativeButton(R.string.btn_no, new FeedbackDialogListener(activity, 1));
        // show() creates and displays the dialog in one call. The builder is not kept afterwards.
        builder.show();
        return Unit.INSTANCE;
    }
}
