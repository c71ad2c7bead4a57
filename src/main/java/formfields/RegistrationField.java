package formfields;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import update.UpdateField;

/**
 * A field of the registration and billing forms as its configuration describes it: the view it is
 * read from, the service's name for it, whether it must be filled and the pattern its value must
 * match (null for any).
 */
public class RegistrationField extends UpdateField {
    public final boolean required;
    public final String pattern;

    public RegistrationField(int id, String name, boolean required, String pattern) {
        super(id, name);
        this.required = required;
        this.pattern = pattern;
    }

    /** The value that the field's view in content shows now (null when content has no such view). */
    public static String textOf(View content, int id) {
        View view = content.findViewById(id);
        // Checked before TextView; this text is taken as the layout gives it, without the trim a
        // TextView's gets.
        if (view instanceof LabeledEditTextLayout) {
            return ((LabeledEditTextLayout) view).getText();
        }
        if (view instanceof TextView) {
            // An EditText is a TextView, so it is read here, trimmed.
            return ((TextView) view).getText().toString().trim();
        }
        if (view instanceof Spinner) {
            Object selected = ((Spinner) view).getSelectedItem();
            // A spinner with nothing selected gives null; otherwise the item's toString.
            return selected == null ? null : selected.toString();
        }
        return null;
    }

    /** Takes the value the field's view shows; a field without a view keeps its value. */
    public void readFrom(View content) {
        // A field whose view is missing keeps its value, but one whose view is of an unread kind
        // becomes null.
        if (content.findViewById(id) != null) {
            value = textOf(content, id);
        }
    }
}
