package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

import presenter.ChangePasswordPresenter;

/**
 * The change password form (layout change_password, inflated into it by its controller): the
 * e-mail field for an account without one, the current, new and repeated passwords, and the
 * confirm button. Its presenter checks and sends the form; its host listens for it to close or for
 * the password to have been changed.
 */
public class ChangePasswordView extends LinearLayout {

    public interface Listener {
        void close();

        void onProfileUpdated();
    }

    public ChangePasswordPresenter presenter;
    public View toolbar;
    public View form;
    public TextInputLayout newEmailInput;
    public TextInputLayout currentPasswordInput;
    public TextInputLayout newPasswordInput;
    public TextInputLayout confirmPasswordInput;
    public View confirmButton;
    /** The account has no e-mail, so one has to be given with the new password. */
    public boolean needsEmail;
    private Listener listener;

    public ChangePasswordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The height the form needs as a dialog: its toolbar and its fields. */
    public int getContentHeight() {
        // Heights are 0 until the views are laid out, so the result only holds after layout. A
        // missing toolbar counts as 0.
        int height = toolbar == null ? 0 : toolbar.getHeight();
        if (form != null) {
            height += form.getHeight() + form.getPaddingTop() + form.getPaddingBottom();
        }
        return height;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    /** The trimmed text of a field; empty for a missing or hidden field. */
    public static String text(TextInputLayout layout) {
        // A hidden field counts as empty. For example, the e-mail field gives "" when it is not
        // shown.
        if (layout == null || layout.getVisibility() != View.VISIBLE) {
            return "";
        }
        EditText editText = layout.getEditText();
        // A field without an edit text, or without text, gives "".
        return editText == null || editText.getText() == null ? "" : editText.getText().toString().trim();
    }
}
