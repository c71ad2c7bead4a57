/*
 * Click handler shared by several OrderHelper dialogs, with the behavior chosen by mode. Modes 0
 * and 2 dismiss the dialog and call dismissDialog(false), and mode 0 also clears inProgress. Mode
 * 1 only calls dismissDialog(true). Any other mode opens the full-version install link from string
 * resources.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evsanor.calgarysun.market2.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import navigation.PageController;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final OrderHelper owner;
    public final int mode;

    public DialogClickListener(OrderHelper owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                OrderHelper controller = owner;
                // Mode 0 and the default branch do nothing while the activity is finishing, so a
                // closing activity is never touched.
                if (!controller.activity.isFinishing()) {
                    dialogInterface.dismiss();
                    controller.inProgress = false;
                    controller.dismissDialog(false);
                }
                break;
            case 1:
                owner.dismissDialog(true);
                break;
            case 2:
                OrderHelper controller2 = owner;
                Objects.requireNonNull(controller2);
                dialogInterface.dismiss();
                controller2.dismissDialog(false);
                break;
            default:
                OrderHelper controller3 = owner;
                if (!controller3.activity.isFinishing()) {
                    dialogInterface.dismiss();
                    // The link and chooser title are read through the page controller's context,
                    // while the intent is started from the helper's activity.
                    PageController pageController = controller3.pageController;
                    Activity activity = controller3.activity;
                    Objects.requireNonNull(pageController);
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW")
                                .setData(Uri.parse(pageController.context.getString(R.string.install_fullversion_link)));
                        Intrinsics.checkNotNullExpressionValue(intent,
                                "Intent(Intent.ACTION_VIEW).setData(Uri.parse(context.getString(R.string.install_fullversion_link)))");
                        // If no activity resolves the VIEW intent directly, a chooser titled with
                        // the install text is started instead. Any throwable from building or
                        // starting the intent is printed and ignored.
                        if (intent.resolveActivity(pageController.context.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            activity.startActivity(Intent.createChooser(intent,
                                    pageController.context.getString(R.string.install_fullversion)));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
