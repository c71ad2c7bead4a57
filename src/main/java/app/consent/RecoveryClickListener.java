/*
 * Both kinds look up the recovery field in root on each click, so they act on the views present at
 * that moment. Kind 0 checks the trimmed name and hands it to requestPasswordRecovery. Every other
 * kind switches the flipper to the recovery page with a slide animation.
 */
package app.consent;

import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.evsanor.calgarysun.market2.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Password recovery on the sign-in screen: kind 0 sends the recovery request for the typed user
 * name (an empty one is marked on the field and nothing is sent); kind 1 opens the recovery page,
 * filled with the user name typed for signing in.
 */
public final class RecoveryClickListener implements View.OnClickListener {
    public final AuthorizationController controller;
    public final View root;
    public final int kind;

    public RecoveryClickListener(AuthorizationController controller, View root, int kind) {
        this.controller = controller;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        AuthorizationController c = controller;
        TextInputLayout recoveryField = root.findViewById(R.id.recovery_user_name);
        if (kind == 0) {
            String userName = text(recoveryField);
            // A name of spaces only trims to empty and is refused like no name. Without a recovery
            // field, the click then does nothing at all.
            if (userName.isEmpty()) {
                if (recoveryField != null) {
                    c.setFieldError(recoveryField, root.getContext().getString(R.string.error_empty_username));
                    recoveryField.requestFocus();
                }
                return;
            }
            // A previous empty-name error is cleared before the request is sent.
            if (recoveryField != null) {
                c.setFieldError(recoveryField, null);
            }
            c.requestPasswordRecovery(root, userName);
            return;
        }
        ViewFlipper flipper = c.getViewFlipper();
        View recoveryPage = root.findViewById(R.id.recovery_view_frame);
        if (flipper == null || recoveryPage == null) {
            return;
        }
        String typed = text(c.getUserNameLayout());
        // Only a non-empty sign-in name is copied, so an empty one leaves any earlier recovery
        // text in place.
        if (recoveryField != null && recoveryField.getEditText() != null && !typed.isEmpty()) {
            recoveryField.getEditText().setText(typed);
        }
        // The animations are set before setDisplayedChild so that they apply to this switch.
        flipper.setInAnimation(root.getContext(), R.anim.slide_left_in);
        flipper.setOutAnimation(root.getContext(), R.anim.slide_left_out);
        flipper.setDisplayedChild(flipper.indexOfChild(recoveryPage));
    }

    /**
     * Shared reader: a null layout, a missing EditText or null text all give an empty string,
     * never null, and surrounding spaces are removed.
     */
    static String text(TextInputLayout layout) {
        EditText editText = layout == null ? null : layout.getEditText();
        return editText == null || editText.getText() == null ? "" : editText.getText().toString().trim();
    }
}
