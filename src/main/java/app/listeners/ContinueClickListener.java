package app.listeners;

import android.view.View;

import app.consent.EmailConsentDialog;

/**
 * The continue button of the e-mail consent dialog: closes it and lets its listener go on, as back
 * does.
 */
public final class ContinueClickListener implements View.OnClickListener {
    public final EmailConsentDialog dialog;

    public ContinueClickListener(EmailConsentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Continue takes the same path as back, through handleBack.
        dialog.handleBack();
    }
}
