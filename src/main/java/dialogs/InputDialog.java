package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/**
 * A dialog that asks for one line of text and hands it to its listener.
 */
public class InputDialog {
    public interface Listener {
        void onDialogResult(String result);
    }

    /** Shows the dialog with title; OK hands the typed text to listener. */
    public static AlertDialog show(Context context, String title, String text, final Listener listener) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        // A null text leaves the field empty.
        if (text != null) {
            input.setText(text);
        }
        // Returns the dialog already shown. Cancel sends nothing, so the listener hears only OK,
        // with the text as typed and not trimmed.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onDialogResult(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
