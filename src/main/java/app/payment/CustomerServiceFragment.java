/*
 * Shows the customer service phone number and e-mail address from the app settings. Each is a
 * tappable view that starts a dial or e-mail intent through ContactClickListener. The settings are
 * read once in the constructor and applied in onCreateView, and setToolbarHidden can be called
 * later to hide or show the toolbar.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.config2.AppConfig;
import app.di.AppServices;
import app.payment2.BaseFragment2;
import com.evsanor.calgarysun.market2.R;
import navigation.NavigateBackListener;

/**
 * Shows the customer service phone number and e-mail address.
 */
public final class CustomerServiceFragment extends BaseFragment2 {

    public final AppConfig.SettingsOptions customerServiceConfig;

    public CustomerServiceFragment() {
        // Captured when the fragment is constructed, so onCreateView uses these values even if the
        // settings change afterwards.
        customerServiceConfig = AppServices.getInstance().getSettings().settingsOptions;
    }

    /**
     * Saves the flag in the arguments bundle, then applies it at once if the view exists. The
     * values 8 and 0 are View.GONE and View.VISIBLE.
     */
    public final void setToolbarHidden(boolean hidden) {
        getArgs().putBoolean("hideToolbar", hidden);
        View view = getView();
        View toolbarView = view == null ? null : view.findViewById(R.id.toolbar);
        Toolbar toolbar = (Toolbar) toolbarView;
        if (toolbar != null) {
            toolbar.setVisibility(getArgs().getBoolean("hideToolbar", false) ? 8 : 0);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.customer_service);
    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle
    ) {
        View view = layoutInflater.inflate(
                R.layout.pr_customer_service,
                viewGroup,
                false
        );
        ((Toolbar) view.findViewById(R.id.toolbar))
                .setNavigationOnClickListener(new NavigateBackListener(this));
        TextView customerServicePhone = view.findViewById(R.id.customer_service_phone);
        boolean hidePhone = true;
        String phone = customerServiceConfig.prefFeedbackPhoneNumber;
        // A null or empty configured number hides the row with View.GONE; the e-mail row below
        // follows the same rule.
        if (phone == null || phone.length() == 0) {
            customerServicePhone.setVisibility(8);
        } else {
            customerServicePhone.setText(customerServiceConfig.prefFeedbackPhoneNumber);
        }
        TextView customerServiceEmail = view.findViewById(R.id.customer_service_email);
        String email = customerServiceConfig.prefFeedbackEmail;
        if (email == null || email.length() == 0) {
            customerServiceEmail.setVisibility(8);
        } else {
            customerServiceEmail.setText(customerServiceConfig.prefFeedbackEmail);
        }
        // Attached even when the row is hidden, since a GONE view receives no clicks.
        customerServiceEmail.setOnClickListener(new ContactClickListener(customerServiceEmail, this, 0));
        // The phone row's final visibility comes from the pref_feedback_phone_number string
        // resource and overrides the choice made above. A non-empty resource shows the row even
        // when the config had no number, and an empty one hides it.
        String string =
                getString(R.string.pref_feedback_phone_number);
        if (string != null && string.length() != 0) {
            hidePhone = false;
        }
        customerServicePhone.setVisibility(hidePhone ? 8 : 0);
        customerServicePhone.setOnClickListener(new ContactClickListener(customerServicePhone, this, 1));
        return view;
    }
}
