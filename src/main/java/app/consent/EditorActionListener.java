/*
 * Behaviour depends on which constructor was used: exactly one of the two fields is set. On the
 * sign-in form, Done, Go or Enter submits through validateInputs. In the post editor, Next or
 * Enter moves the focus forward among the container's children.
 */
package app.consent;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.payment2.CreatePostFragment;

/**
 * The keyboard's action key: on the sign-in form's password field it signs in (the form is checked
 * first); in the post editor it moves to the next field, adding a text field after the last one.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final AuthorizationController authorization;
    public final CreatePostFragment editor;

    public EditorActionListener(AuthorizationController authorization) {
        this.authorization = authorization;
        this.editor = null;
    }

    public EditorActionListener(CreatePostFragment editor) {
        this.authorization = null;
        this.editor = editor;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the key-down half of Enter counts, so one press is not handled twice. The event may
        // be null for a plain IME action.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (authorization != null) {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || enter) {
                authorization.validateInputs();
                return true;
            }
            return false;
        }
        if (editor == null || (actionId != EditorInfo.IME_ACTION_NEXT && !enter)) {
            return false;
        }
        ViewGroup container = editor.contentContainer;
        View item = view;
        // Climbs from the field to the container's direct child that holds it; for example, a
        // field wrapped in a layout resolves to that layout. A field outside the container ends at
        // null and is left to the default handling.
        while (item != null && item.getParent() != container) {
            item = item.getParent() instanceof View ? (View) item.getParent() : null;
        }
        if (item == null) {
            return false;
        }
        int index = container.indexOfChild(item);
        // Only direct children that are EditText can take the focus. When none follows, a new
        // trailing field is added instead.
        for (int i = index + 1; i < container.getChildCount(); i++) {
            View next = container.getChildAt(i);
            if (next instanceof EditText) {
                next.requestFocus();
                return true;
            }
        }
        editor.ensureTrailingField();
        return true;
    }
}
