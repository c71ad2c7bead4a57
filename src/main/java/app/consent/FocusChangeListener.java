package app.consent;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The user-name field of the sign-in form: when it loses the focus its text is trimmed, and a
 * filled field loses its error.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final AuthorizationController controller;

    public FocusChangeListener(AuthorizationController controller) {
        this.controller = controller;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Acts only when the focus is lost, so typing is not disturbed.
        if (hasFocus || !(view instanceof EditText)) {
            return;
        }
        EditText editText = (EditText) view;
        String text = editText.getText() == null ? "" : editText.getText().toString();
        String trimmed = text.trim();
        // The text is set only when trimming changed it, so an unchanged field gets no text
        // change.
        if (!trimmed.equals(text)) {
            editText.setText(trimmed);
        }
        TextInputLayout layout = controller.getUserNameLayout();
        // An empty field keeps its error; only a filled one loses it.
        if (layout != null && !trimmed.isEmpty()) {
            controller.setFieldError(layout, null);
        }
    }
}
