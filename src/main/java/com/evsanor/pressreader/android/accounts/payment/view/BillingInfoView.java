/*
 * setup must run after the layout's children exist, since every step finds its field by id and
 * skips any id it can't find. Spinners get plain ArrayAdapters, text fields get values through
 * LabeledEditTextLayout, and stored values pick spinner items by matching their text. The
 * analyser, listener and trial flag are kept on the view.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import billinginfo.BillingInfoListener;
import validation.BillingAnalyser;

/**
 * The card and address form of the billing screen (its fields are its children, see
 * billing_info.xml): setup fills the expiry and country choices and the values on file.
 */
public class BillingInfoView extends LinearLayout {
    /** The view that holds the form's fields. */
    public View contentView = this;
    public BillingAnalyser analyser;
    public BillingInfoListener listener;
    public boolean forTrial;

    public BillingInfoView(Context context) {
        super(context);
    }

    public BillingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Prepares the form: month and year choices (this year and the next ten), the countries, and
     * the values of billingInfo when a card is on file (its number stays masked). The keyboard's
     * done action of the last field submits the form through listener.
     */
    public void setup(Activity activity, BillingAnalyser analyser, BillingInfoUiData billingInfo, Subscription promoSubscription,
                      boolean forTrial, BillingInfoListener listener) {
        this.analyser = analyser;
        this.listener = listener;
        this.forTrial = forTrial;
        // Months are zero-padded with Locale.US, giving 01 to 12 whatever the device's digits.
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(String.format(Locale.US, "%02d", month));
        }
        List<String> years = new ArrayList<>();
        // Years come from the device clock: with current year Y the list runs from Y to Y+10,
        // eleven entries.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i <= 10; i++) {
            years.add(String.valueOf(year + i));
        }
        // Choices are set before stored values are selected, because select looks through each
        // spinner's adapter and finds nothing without one.
        setChoices(activity, R.id.payment_credit_card_expire_month, months);
        setChoices(activity, R.id.payment_credit_card_expire_year, years);
        List<String> countries = new ArrayList<>();
        for (String country : activity.getResources().getStringArray(R.array.order_countries)) {
            countries.add(country);
        }
        setChoices(activity, R.id.user_credit_card_country, countries);
        // With no billing info, the text fields keep what they hold and each spinner stays on its
        // first entry.
        if (billingInfo != null) {
            fill(R.id.payment_credit_card_holder, billingInfo.get(R.id.payment_credit_card_holder));
            fill(R.id.payment_credit_card_number, billingInfo.get(R.id.payment_credit_card_number));
            fill(R.id.payment_credit_card_street, billingInfo.get(R.id.payment_credit_card_street));
            fill(R.id.payment_credit_card_city, billingInfo.get(R.id.payment_credit_card_city));
            fill(R.id.payment_credit_card_state, billingInfo.get(R.id.payment_credit_card_state));
            fill(R.id.payment_credit_card_zip, billingInfo.get(R.id.payment_credit_card_zip));
            select(R.id.payment_credit_card_expire_month, billingInfo.get(R.id.payment_credit_card_expire_month));
            select(R.id.payment_credit_card_expire_year, billingInfo.get(R.id.payment_credit_card_expire_year));
            select(R.id.user_credit_card_country, billingInfo.get(R.id.user_credit_card_country));
        }
        // The zip field is treated as the last field; its inner text view gets the listener only
        // when both the field and a listener exist.
        LabeledEditTextLayout last = findViewById(R.id.payment_credit_card_zip);
        if (last != null && listener != null) {
            last.getTextView().setOnEditorActionListener((view, actionId, event) -> {
                // Only the done action submits and is consumed; other actions return false, so the
                // keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    listener.onSubmit();
                    return true;
                }
                return false;
            });
        }
    }

    private void setChoices(Context context, int id, List<String> values) {
        Spinner spinner = findViewById(id);
        if (spinner != null) {
            // The closed spinner and its dropdown use the platform's standard item layouts.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, values);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }
    }

    /**
     * A null value leaves the field as it is rather than clearing it.
     */
    private void fill(int id, String value) {
        LabeledEditTextLayout field = findViewById(id);
        if (field != null && value != null) {
            field.setText(value);
        }
    }

    private void select(int id, String value) {
        Spinner spinner = findViewById(id);
        if (spinner == null || value == null) {
            return;
        }
        SpinnerAdapter adapter = spinner.getAdapter();
        // The loop stops at the first match and leaves the selection unchanged when nothing
        // matches.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A stored value matches an item equal to it, or an item it starts with followed by a
            // semicolon. For example, a stored "Canada;CA" selects the item "Canada", while a
            // plain "Canada" matches only an item that is exactly "Canada".
            if (value.equals(String.valueOf(adapter.getItem(i))) || value.startsWith(adapter.getItem(i) + ";")) {
                spinner.setSelection(i);
                return;
            }
        }
    }
}
