/*
 * Builds the billing-details form, checks it, and sends the card data to the server as an
 * update-credit-card request. onCreateView must run first: it creates the view model, loads the
 * field config into registrationFields, reads the fragment arguments and wires the toolbar buttons
 * to BillingDialogClickListener. Pressing confirm calls submitPayment, which runs validate, copies
 * the typed values into the fields, builds an XML-style body inside an authentication element and
 * subscribes to the request. Results go to the view model through the success and error listeners,
 * and BillingObserver reacts to its progress, error and finish events.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.RegistrationConfig;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.regex.Pattern;

import accountapi.RequestFactory;
import app.net.ApiClient;
import app.analytics.AppNavigator;
import app.di.AppServices;
import app.payment2.BaseFragment2;
import app.payment2.PointCallback;
import billinginfo.BillingInfoListener;
import callbacks.BillingErrorListener;
import io.reactivex.disposables.Disposable;
import formfields.RegistrationField;
import formutils.FormHelper;
import app.di.ComponentHolder;
import injection.ComponentImpl;
import listeners.BillingSuccessListener;
import mappers.SubscriptionMapper;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import payment.SubscriptionRepository;
import request.AuthData;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import subscription.ui.ActivityEventHandler;
import subscription.ui.BillingViewModel;
import subscription.ui.ServiceMapper;
import update.UpdateData;
import update.UpdateField;
import update.UpdateFieldList;
import validation.BillingAnalyser;

/**
 * Collects payment details.
 */
public class BillingInfoFragment extends BaseFragment2 implements PointCallback {

    public ViewModelProvider.Factory viewModelFactory;
    public BillingViewModel viewModel;
    public Subscription promoSubscription;

    public Service service;
    public BillingInfoView billingInfoView;
    /**
     * Field models keyed by view id, filled from R.raw.registration_config_base in onCreateView.
     * validate and submitPayment look entries up by id, so an id the config did not register gives
     * null and fails on use.
     */
    public SparseArray<RegistrationField> registrationFields;
    public BillingInfoUiData billingInfo;
    /**
     * Created in onCreateView and also handed to billingInfoView, so the view's own error display
     * and validate share one analyser.
     */
    public BillingAnalyser analyser;
    /**
     * Read from the navigate_to_trial_dialog argument; when true, the request body gains an
     * is-for-trial element.
     */
    public boolean navigateToTrial;
    public Toolbar toolbar;

    public AppNavigator analytics = AppServices.getInstance().appSession;

    public BillingInfoFragment(Bundle args) {
        super(args);
    }

    /**
     * Fills the given point with a dialog anchor. y is the height of the first child of
     * billing_data plus the toolbar height, for example 300 + 56 = 356, and x is the dialog_width
     * dimension in pixels. When the fragment has no view, the point is left unchanged. Needs
     * billing_data to be a ViewGroup with at least one child, and toolbar set by onCreateView.
     */
    @Override
    public void onPointSelected(int index, Point point) {
        View container = getView();
        if (container != null) {
            View billingData = container.findViewById(R.id.billing_data);
            int height = ((ViewGroup)billingData).getChildAt(0).getHeight();
            point.y = height +  toolbar.getHeight();
            point.x = container.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    /**
     * Does nothing when validate fails, so the field errors stay on screen. Otherwise it shows a
     * progress dialog and starts the request; nothing in this method hides that dialog again.
     */
    public final void submitPayment() {
        if (validate()) {
            showProgressDialog(null, true);

            // Copy the entered values into the registration fields
            FormHelper.readFields(
                    registrationFields,
                    billingInfoView.contentView,
                    R.id.payment_credit_card_holder,
                    R.id.payment_credit_card_number,
                    R.id.payment_credit_cvv,
                    R.id.payment_credit_card_street,
                    R.id.payment_credit_card_city,
                    R.id.payment_credit_card_state,
                    R.id.payment_credit_card_zip
            );
            // Country and expiry fields are read one by one. A null from get for an id that
            // loadConfig did not register would fail here.
            registrationFields.get(R.id.user_credit_card_country).readFrom(billingInfoView.contentView);
            registrationFields.get(R.id.payment_credit_card_expire_year).readFrom(billingInfoView.contentView);
            registrationFields.get(R.id.payment_credit_card_expire_month).readFrom(billingInfoView.contentView);

            Context context = getActivity();
            // Fetched on the main thread before the async call, so both listeners get the same
            // fallback message.
            String unexpectedError = context.getResources().getString(R.string.error_unexpected_error);
            SubscriptionRepository repository = viewModel.repository;
            UpdateData updateData = new UpdateData();
            // Only non-empty values go into updateData, keyed by field id with a (name, value)
            // pair, so blank fields are left out of the request entirely.
            for (int index = 0; index < registrationFields.size(); index++) {
                UpdateField field = registrationFields.valueAt(index);
                if (!TextUtils.isEmpty(field.value)) {
                    updateData.fields.put(field.id, new Pair<>(field.name, field.value));
                }
            }

            RequestFactory requestFactory = repository.requestFactory;
            StringBuilder body = new StringBuilder();
            RequestFactory.Companion companion = RequestFactory.Companion;
            // Device user name and carrier are HTML-encoded before being added. Client and
            // activation numbers are turned into strings with String.valueOf and added as they
            // are.
            String userName = TextUtils.htmlEncode(requestFactory.generalInfo.deviceUserName);
            body.append(RequestFactory.Companion.tag(companion, "device-username", userName));
            String operatorName = TextUtils.htmlEncode(requestFactory.generalInfo.networkOperatorName);
            body.append(RequestFactory.Companion.tag(companion, "carrier-id", operatorName));
            body.append(RequestFactory.Companion.tag(companion, "client-number",
                    String.valueOf(requestFactory.generalInfo.clientNumber)));
            body.append(RequestFactory.Companion.tag(companion, "activation-number",
                    String.valueOf(service.activationNumber)));

            // Set as soon as any collected field id is one of
            // RegistrationConfig.creditCardFieldIds.
            boolean hasCardField = false;
            for (Integer id : updateData.fields.keySet()) {
                if (RegistrationConfig.creditCardFieldIds.contains(id)) {
                    hasCardField = true;
                    break;
                }
            }

            ArrayList<Pair<String, String>> fieldList;
            // The ordered branch is taken only when some card field is present and both CVV and
            // card number are non-empty. For example, a form where only the address and a masked
            // number were kept goes to the else branch.
            if (hasCardField
                    && updateData.hasField(R.id.payment_credit_cvv)
                    && updateData.hasField(R.id.payment_credit_card_number)) {
                // Full card data: send the card fields in the configured order
                fieldList = new UpdateFieldList(updateData);
                // Ids missing from updateData are skipped, so the configured order holds while
                // absent fields simply drop out.
                for (int id : RegistrationConfig.orderedCardFieldIds) {
                    Pair<String, String> pair = updateData.fields.get(id);
                    if (pair != null) {
                        fieldList.add(pair);
                    }
                }
            } else {
                // Otherwise send every field, rewriting the masked card number
                if (updateData.hasField(R.id.payment_credit_card_number)) {
                    Pair<String, String> pair = updateData.fields.get(R.id.payment_credit_card_number);
                    String first = pair.first;
                    // Rewrites a still-masked number, e.g. 4111********1111 becomes
                    // 4111-####-####-1111. A value without eight asterisks in a row is left
                    // unchanged.
                    String masked = pair.second.replace("********", "-####-####-");
                    updateData.fields.put(R.id.payment_credit_card_number, new Pair<>(first, masked));
                }
                // Here every collected field is sent, in the iteration order of updateData.fields.
                fieldList = new ArrayList<>(updateData.fields.values());
            }
            // Each field becomes an element named after the field name. Its value is HTML-encoded
            // so characters such as < or & do not break the markup.
            for (Pair<String, String> field : fieldList) {
                String name = field.first;
                body.append("<" + name + ">" + TextUtils.htmlEncode(field.second) + "</" + name + ">");
            }
            if (navigateToTrial) {
                body.append("<is-for-trial>1</is-for-trial>");
            }
            // Always appended, after the optional trial flag and before the authentication wrapper
            // is added.
            body.append("<checkout-challenge-support>1</checkout-challenge-support>");
            AuthData authData = service.getAuthData();
            String bodyText = body.toString();
            // Wraps the whole body, e.g.
            // <authentication>…<checkout-challenge-support>1</checkout-challenge-support></authentication>.
            String requestBody = (
                    new StringBuilder().append('<').append("authentication").append('>').append(bodyText).append("</")
                    .append("authentication").append('>')).toString();
            ServiceRequest request = new ServiceRequest(authData, "update-credit-card", requestBody, false, false, 16);
            // subscribeOn applies to the upstream subscription wherever it sits in the chain, so
            // the request is subscribed on Schedulers.io(). observeOn makes doOnEvent and both
            // listeners run on the main thread, where they can touch the UI.
            Disposable disposable = ApiClient.execute(requestFactory.connection, request, null, 0L, 6)
                    .map(new SubscriptionMapper(repository))
                    .subscribeOn(Schedulers.io())
                    .map(new ServiceMapper(service, 0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent(new ActivityEventHandler(context, 0))
                    .subscribe(
                            new BillingSuccessListener(registrationFields, unexpectedError, viewModel, billingInfo),
                            new BillingErrorListener(viewModel, unexpectedError)
                    );
            // Stored in the view model's disposables rather than in this fragment, so the
            // subscription belongs to the view model.
            viewModel.disposables.add(disposable);
        }
    }

    /**
     * An empty card number skips brand detection and goes straight to the configured rules. A
     * typed number that matches no brand shows an error on the number field and returns false
     * without running the other rules. Otherwise the brand is recorded and the configured rules
     * decide the result.
     */
    private boolean validate() {
        Activity activity = getActivity();
        View content = billingInfoView.contentView;

        String cardNumberText = FormHelper.getText(content, R.id.payment_credit_card_number);

        if (TextUtils.isEmpty(cardNumberText)) {
            return analyser.validate(
                    activity,
                    content,
                    RegistrationConfig.validationRules,
                    registrationFields
            );
        }

        // Dashes are stripped first, so 4111-1111-1111-1111 is tested as 4111111111111111.
        String cardType = detectCreditCardType(cardNumberText.replace("-", ""));
        if (cardType == null) {
            LabeledEditTextLayout cardNumberLayout = billingInfoView.findViewById(R.id.payment_credit_card_number);
            analyser.showError(
                    cardNumberLayout.getTextView(),
                    activity.getString(R.string.error_credit_card_number_not_match)
            );
            return false;
        }

        // Stores the detected brand as the card type field's value, so submitPayment collects it
        // like any typed value.
        registrationFields
                .get(R.id.payment_credit_card_type)
                .value = cardType;

        return analyser.validate(
                activity,
                content,
                RegistrationConfig.validationRules,
                registrationFields
        );
    }

    /** Returns the card brand that the number matches, or null when none does. */
    private static String detectCreditCardType(String cardNumber) {
        // Patterns are tried in order and the first match wins. Many digit positions also accept #
        // or *, so a masked number still matches: 4111********1111 is 4, then twelve of [0-9#*],
        // then three plain digits, which gives Visa. Lengths are fixed per brand, so a
        // 15-character number starting with 4, or one containing spaces, returns null.
        if (Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", cardNumber)) {
            return "Visa";
        } else if (Pattern.matches("^5[1-5][0-9#*]{14}$", cardNumber)) {
            return "MasterCard";
        } else if (Pattern.matches("^3[47][0-9#*]{13}$", cardNumber)) {
            return "Amex";
        } else if (Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", cardNumber)) {
            return "Diners Club";
        } else if (Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", cardNumber)) {
            return "Discover";
        } else if (Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", cardNumber)) {
            return "JCB";
        }
        return null;
    }

    /**
     * The view model is taken from this fragment's own ViewModelStore. The three observers use
     * BillingObserver kinds 0, 1 and 2 for progress, error message and finish, and they are bound
     * to the view lifecycle owner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ComponentHolder component = ComponentHolder.Companion.component;
        viewModelFactory = ((ComponentImpl) component).billingViewModelFactory.get();

        viewModel = new ViewModelProvider(getViewModelStore(), viewModelFactory).get(BillingViewModel.class);
        viewModel.progress.observe(getViewLifecycleOwner(), new BillingObserver(this, 0));
        viewModel.errorMessage.observe(getViewLifecycleOwner(), new BillingObserver(this, 1));
        viewModel.finishEvent.observe(getViewLifecycleOwner(), new BillingObserver(this, 2));

        View view = inflater.inflate(R.layout.billing_info, container, false);

        registrationFields = new SparseArray<>();
        analyser = new BillingAnalyser();

        toolbar = view.findViewById(R.id.toolbar);
        // Confirm and close are looked up inside the toolbar and may be absent. When present,
        // confirm gets the "done" label and submits (action 0), and close finishes the fragment
        // (action 1).
        TextView confirmTitle = toolbar.findViewById(R.id.dialog_confirm);
        if (confirmTitle != null) {
            confirmTitle.setText(androidx.appcompat.R.string.abc_action_mode_done);
            confirmTitle.setOnClickListener(new BillingDialogClickListener(this, 0));
        }
        TextView title = view.findViewById(R.id.dialog_title);
        title.setText(R.string.billing_information);
        ImageView close = toolbar.findViewById(R.id.dialog_close);
        if (close != null) {
            close.setOnClickListener(new BillingDialogClickListener(this, 1));
        }

        // submitPayment reads service.activationNumber and getAuthData, so the extra_service
        // argument is needed before confirm is pressed.
        billingInfo = getArgs().getParcelable("billing_info");
        service = getArgs().getParcelable("extra_service");
        promoSubscription = getArgs().getParcelable("promo_subscription");
        // Registers the field models that validate and submitPayment look up by id; this must
        // happen before either of them runs.
        FormHelper.loadConfig(registrationFields, R.raw.registration_config_base);
        navigateToTrial = getArgs().getBoolean("navigate_to_trial_dialog", false);

        billingInfoView = view.findViewById(R.id.billing_info_view);
        // The listener wraps this fragment, and the same analyser used by validate is passed in.
        billingInfoView.setup(
                getActivity(),
                analyser,
                billingInfo,
                promoSubscription,
                navigateToTrial,
                new BillingInfoListener(this)
        );

        analytics.reloadPage();
        return view;
    }
}
