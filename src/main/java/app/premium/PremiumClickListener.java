/*
 * Click handler shared by the confirmation dialog's two buttons; both finish the fragment and may
 * then open the newspaper issue it describes.
 */
package app.premium;

import app.ui.BaseActivity;

import android.view.View;

import app.library.view.NewspaperOpener;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class PremiumClickListener implements View.OnClickListener {
    // 0: action button, any other value: "not now" button.
    public final int buttonType;
    public final PremiumConfirmationFragment fragment;

    public PremiumClickListener(PremiumConfirmationFragment premiumConfirmationFragment, int buttonType) {
        this.buttonType = buttonType;
        this.fragment = premiumConfirmationFragment;
    }

    public final void onClick(View view) {
        // Type 0 finishes with result -1 and opens the issue whenever newspaperId and issueDate
        // are both set; any other type finishes with 0 and opens only if SKIP_DOWNLOAD was also
        // false.
        switch (this.buttonType) {
            case 0:
                PremiumConfirmationFragment premiumConfirmationFragment = this.fragment;
                // The activity is read before finish() and that reference is used for opening
                // afterwards.
                BaseActivity activityAsBase = premiumConfirmationFragment.getActivityAsBase();
                premiumConfirmationFragment.finish(-1, null);
                if (premiumConfirmationFragment.hasValidInfo()) {
                    NewspaperInfo newspaperInfo = premiumConfirmationFragment.newspaperInfo;
                    if (newspaperInfo != null) {
                        // The supplements flag comes from the fragment arguments and reads false
                        // when absent; the last argument is true only on this path.
                        NewspaperOpener.open(activityAsBase, newspaperInfo, premiumConfirmationFragment.getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), true);
                        return;
                    }
                    return;
                }
                return;
            default:
                PremiumConfirmationFragment premiumConfirmationFragment2 = this.fragment;
                BaseActivity activityAsBase2 = premiumConfirmationFragment2.getActivityAsBase();
                premiumConfirmationFragment2.finish(0, null);
                // skipDownload defaults to true in onCreateView, so by default this button only
                // closes the dialog.
                if (!premiumConfirmationFragment2.skipDownload && premiumConfirmationFragment2.hasValidInfo()) {
                    NewspaperInfo newspaperInfo2 = premiumConfirmationFragment2.newspaperInfo;
                    if (newspaperInfo2 != null) {
                        NewspaperOpener.open(activityAsBase2, newspaperInfo2, premiumConfirmationFragment2.getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), false);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
