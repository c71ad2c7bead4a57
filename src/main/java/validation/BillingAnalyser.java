package validation;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.registration.RegistrationConfig;

import java.util.List;
import java.util.regex.Pattern;

import formfields.RegistrationField;

/**
 * Checks the billing form before anything is sent: each field of the rules that is required must
 * be filled, and a filled one must match its pattern. The first field that fails shows the error
 * and takes the focus.
 */
public class BillingAnalyser {

    /**
     * Rules are checked in order, and the first failure ends the check with false. Empty rules, or
     * no failure, give true.
     */
    public boolean validate(Activity activity, View content, List<RegistrationConfig.Rule> rules,
                            SparseArray<RegistrationField> fields) {
        for (RegistrationConfig.Rule rule : rules) {
            RegistrationField field = fields.get(rule.fieldId);
            View view = content.findViewById(rule.fieldId);
            // A rule whose field is not registered, or whose view is not in content, is skipped
            // rather than failed.
            if (field == null || view == null) {
                continue;
            }
            String value = RegistrationField.textOf(content, rule.fieldId);
            if (value == null || value.isEmpty()) {
                // An empty optional field is not checked against its pattern.
                if (field.required) {
                    fail(view, activity.getString(rule.requiredMessage));
                    return false;
                }
                continue;
            }
            // Pattern.matches needs the whole value to match, so "12a" fails "\d+". A bad pattern
            // throws PatternSyntaxException.
            if (field.pattern != null && !Pattern.matches(field.pattern, value)) {
                fail(view, activity.getString(rule.invalidMessage));
                return false;
            }
        }
        return true;
    }

    private void fail(View view, String message) {
        if (view instanceof LabeledEditTextLayout) {
            showError(((LabeledEditTextLayout) view).getTextView(), message);
        } else if (view instanceof TextView) {
            showError((TextView) view, message);
        } else {
            view.requestFocus();
        }
    }

    /** Shows message on the field and gives it the focus. */
    public void showError(TextView field, String message) {
        field.setError(message);
        field.requestFocus();
    }
}
