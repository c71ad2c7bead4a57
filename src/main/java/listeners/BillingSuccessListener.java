package listeners;

import android.util.SparseArray;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.HashMap;
import java.util.Map;

import formfields.RegistrationField;
import io.reactivex.functions.Consumer;
import subscription.ui.BillingViewModel;

/**
 * The service took the card: the billing data that the payment screens show is made of the form's
 * values, with the number as the service keeps it (masked), and the billing screen ends with it.
 * Each field that the form shows is kept as it reads, empty or not; the others keep the values of
 * the data on file.
 */
public final class BillingSuccessListener implements Consumer<Object> {
    public final SparseArray<RegistrationField> fields;
    public final String unexpectedError;
    public final BillingViewModel viewModel;
    public final BillingInfoUiData previous;

    public BillingSuccessListener(SparseArray<RegistrationField> fields, String unexpectedError, BillingViewModel viewModel,
                                  BillingInfoUiData previous) {
        this.fields = fields;
        this.unexpectedError = unexpectedError;
        this.viewModel = viewModel;
        this.previous = previous;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        // A result that is not a map counts as an empty card. The number must then come from the
        // form or from the data on file.
        Map<String, String> card = result instanceof Map ? (Map<String, String>) result : new HashMap<String, String>();
        // Starts from the data on file, so fields the form does not show keep their previous
        // values.
        BillingInfoUiData data = previous != null ? new BillingInfoUiData(previous.fields) : new BillingInfoUiData();
        for (int i = 0; i < fields.size(); i++) {
            RegistrationField field = fields.valueAt(i);
            // The CVV is never kept. A null value leaves the field on file, but an empty string
            // replaces it.
            if (field.value != null && field.id != R.id.payment_credit_cvv) {
                data.fields.put(field.id, field.value);
            }
        }
        String number = card.get("number");
        if (number != null && !number.isEmpty()) {
            // The service's masked number replaces the one typed. An empty number from the service
            // is ignored.
            data.fields.put(R.id.payment_credit_card_number, number);
        }
        String type = card.get("type");
        if (type != null && !type.isEmpty()) {
            data.fields.put(R.id.payment_credit_card_type, type);
        }
        // Progress stops before either outcome, so the error path does not leave it spinning.
        viewModel.progress.setValue(Boolean.FALSE);
        // Without any number the screen stays open and shows the error text, and finishEvent is
        // not sent.
        if (data.get(R.id.payment_credit_card_number) == null) {
            viewModel.errorMessage.setValue(unexpectedError);
            return;
        }
        viewModel.finishEvent.setValue(data);
    }
}
