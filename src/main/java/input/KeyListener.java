package input;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.payment2.CreatePostFragment;

/**
 * Delete on an empty text field of the post editor removes the field (never the title, the first
 * one) and moves to the field before it.
 */
public final class KeyListener implements View.OnKeyListener {
    public final CreatePostFragment fragment;

    public KeyListener(CreatePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only a Delete press on a text field is handled, not its release; any other key goes on
        // to the view.
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN || !(view instanceof EditText)) {
            return false;
        }
        EditText field = (EditText) view;
        // A field with text keeps the key, so Delete erases a character as usual.
        if (field.getText() != null && field.getText().length() > 0) {
            return false;
        }
        ViewGroup container = fragment.contentContainer;
        int index = container.indexOfChild(field);
        // Index 0 is the title and is never removed; with two children or fewer, nothing is
        // removed either.
        if (index <= 0 || container.getChildCount() <= 2) {
            return false;
        }
        // Read before the field is removed.
        View previous = container.getChildAt(index - 1);
        CreatePostFragment.removeWithAnimation(fragment, field, "left");
        previous.requestFocus();
        // Returning true consumes the key, so the field itself doesn't handle it too.
        return true;
    }
}
