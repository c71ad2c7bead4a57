/*
 * Backs the clickable views of the About screen that SignInController builds, with the fixed kind
 * deciding the action for each instance. The owner supplies the router, the configured link URLs
 * and the versionClickTimes list. The default branch treats that list as a sliding window of the
 * three most recent tap times on the version label. When those taps are close enough, it sets
 * NotificationSettingsFragment.hiddenOptionsEnabled and opens hidden settings through the account
 * service.
 */
package app.payment2;

import android.view.View;

import com.bluelinelabs.conductor.Controller;

import java.util.ArrayList;

import app.di.AppServices;
import kotlin.jvm.internal.Intrinsics;
import app.settings.NotificationSettingsFragment;

/**
 * Serves four About-screen actions chosen by kind: 0 calls the router's handleBack(), 1 opens the privacy
 * policy link, 2 opens the legal link, and any other value counts taps on the version label.
 */
public final class AboutClickListener implements View.OnClickListener {
    /**
     * Fixed when the listener is built; SignInController creates instances with kinds 0, 1, 2 and
     * 3, and kind 3 falls into the default branch.
     */
    public final int kind;
    public final SignInController owner;

    public AboutClickListener(SignInController signInController, int i) {
        this.kind = i;
        this.owner = signInController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Controller controller = this.owner;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                controller.getRouter().handleBack();
                return;
            case 1:
                SignInController signInController = this.owner;
                Intrinsics.checkNotNullParameter(signInController, "this$0");
                signInController.openPage(signInController.settings.links.privacyPolicy);
                return;
            case 2:
                SignInController signInController2 = this.owner;
                Intrinsics.checkNotNullParameter(signInController2, "this$0");
                signInController2.openPage(signInController2.settings.links.legal);
                return;
            default:
                SignInController signInController3 = this.owner;
                Intrinsics.checkNotNullParameter(signInController3, "this$0");
                // Each tap's time is appended in milliseconds, so the list stays ordered from
                // oldest to newest.
                signInController3.versionClickTimes.add(Long.valueOf(System.currentTimeMillis()));
                // Drops from the front, so only the three newest taps remain.
                while (signInController3.versionClickTimes.size() > 3) {
                    signInController3.versionClickTimes.remove(0);
                }
                if (signInController3.versionClickTimes.size() >= 3) {
                    long longValue = signInController3.versionClickTimes.get(0).longValue();
                    ArrayList<Long> arrayList = signInController3.versionClickTimes;
                    Object obj = arrayList.get(arrayList.size() - 1);
                    Intrinsics.checkNotNullExpressionValue(obj, "versionClickTimer.get(versionClickTimer.size - 1)");
                    // Divides the span from oldest to newest tap by the tap count. For taps at 0,
                    // 1000 and 5000 ms the result is 5000/3 ≈ 1667, which is within 2000, so
                    // hidden settings open. For taps at 0, 3000 and 6500 the result is about 2167
                    // and nothing happens; a fourth tap at 7000 then leaves 3000, 6500 and 7000,
                    // giving 4000/3 ≈ 1333.
                    if ((Math.abs(longValue - ((Number) obj).longValue()) * 1.0f) / signInController3.versionClickTimes.size() <= 2000.0f) {
                        // Emptied on success, so opening hidden settings again needs three new
                        // taps.
                        signInController3.versionClickTimes.clear();
                        NotificationSettingsFragment.hiddenOptionsEnabled = true;
                        AppServices.getInstance().getAccount().openHiddenSettings(signInController3.getRouter(), 1);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
