/*
 * Builds one text view as the screen's whole content and later sets it to a paid or failed
 * message; showResult only works after onCreateView has run and kept that view.
 */
package checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;

/**
 * The last step of an order: whether the payment went through.
 */
public class CheckoutFragment extends BaseCheckoutFragment {
    public TextView resultView;

    public CheckoutFragment(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        resultView = new TextView(inflater.getContext());
        return resultView;
    }

    public void showResult(boolean paid) {
        if (resultView != null) {
            // Before the view exists the result is dropped, not stored for later.
            resultView.setText(paid ? R.string.reading_checkout_paid : R.string.reading_checkout_failed);
        }
    }
}
