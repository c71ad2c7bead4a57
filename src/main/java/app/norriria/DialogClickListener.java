/*
 * Handles the buttons of the dialogs that ResultConsumer builds for failed or exhausted campaigns,
 * with the kind picking the action. Kinds 0, 2 and 4 only cancel the dialog and finish the
 * fragment. Kind 3 and the default first open contact-us or hotspots through the account service,
 * then do the same.
 */
package app.norriria;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Objects;

import app.di.AppServices;

/**
 * Button handler for the campaign screen's dialogs; the kind selects the action.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CampaignFragment fragment;

    public DialogClickListener(CampaignFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                CampaignFragment f = this.fragment;
                Objects.requireNonNull(f);
                dialog.cancel();
                f.finish();
                break;
            }
            // Opens the system wireless settings without cancelling the dialog or finishing the
            // fragment here.
            case 1: {
                this.fragment.getActivity().startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                break;
            }
            case 2: {
                CampaignFragment f = this.fragment;
                Objects.requireNonNull(f);
                dialog.cancel();
                f.finish();
                break;
            }
            case 3: {
                CampaignFragment f = this.fragment;
                Objects.requireNonNull(f);
                // Reached from the contact button of the unexpected-error dialog: contact-us opens
                // on the fragment's main router before the dialog closes and the fragment
                // finishes.
                AppServices.getInstance().getAccount().showContactUs(f.getMainRouter(), 1);
                dialog.cancel();
                f.finish();
                break;
            }
            case 4: {
                CampaignFragment f = this.fragment;
                Objects.requireNonNull(f);
                dialog.cancel();
                f.finish();
                break;
            }
            // Kind 5, the hotspots button of the all-issues-claimed dialog, lands here; any other
            // unlisted kind would also open hotspots.
            default: {
                CampaignFragment f = this.fragment;
                Objects.requireNonNull(f);
                AppServices.getInstance().getAccount().showHotspots(f.getMainRouter(), null);
                dialog.cancel();
                f.finish();
                break;
            }
        }
    }
}
