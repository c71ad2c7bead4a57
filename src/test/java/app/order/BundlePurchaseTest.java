/*
 * Drives paid-issue orders through the whole UI, from the start screen to the opened reader, using
 * the static helpers in OrderTests and checking what the local order service recorded through
 * OrderAreaAccess. The usual path is: sign in while opening an issue, the PaymentOptionsController
 * picker, a PaymentConfirmationFragment, the BillingInfoFragment card form, back to the
 * confirmation, process, the receipt, and Done, which opens the reader. Some tests take a
 * different route: Compare plans leads to a BundleFragment, and one test sets the
 * premium-confirmation flag by hand. Every test begins with start(), and tearDown calls stop().
 */
package app.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.StartApp;
import app.bundles.BundleFragment;
import app.di.AppServices;
import app.premium.PaymentViewModel;
import app.premium.PremiumConfirmationFragment;
import app.navigation.ConductorActivity;
import app.payment.BillingInfoFragment;
import app.payment2.PaymentConfirmationFragment;
import payment.PaymentOptionsController;
import server.OrderAreaAccess;

import static app.order.OrderTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * From the start, a signed-out reader opens a paid issue: sign-in, the product picker (or its
 * "Compare plans"), a bundle bought by card through the confirmation and the card form, and the
 * issue opens; with a card on file, the issue alone is bought on a confirmation, and opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BundlePurchaseTest {

    @After
    public void tearDown() throws Exception {
        // @After runs even when a test fails, so each start() is always paired with a stop().
        stop();
    }

    @Test
    public void paidIssueSignedOutLeadsToSignInThePickerAndABundleBoughtByCard() throws Exception {
        // The reader is signed out at the start, so opening the paid issue goes through sign-in
        // with the guest account before the picker is shown.
        ConductorActivity activity = start();
        openIssueSigningIn(activity, "dnews", "20240305", "guest@example.com", "guest22");

        PaymentOptionsController picker = awaitTop(activity, PaymentOptionsController.class);
        // StartApp.texts gives the picker's texts as a list; each offer is checked as a name and
        // its price, and the whole list goes into the failure message.
        List<String> offers = StartApp.texts(picker.getView());
        assertTrue(offers.toString(), offers.contains("This issue") && offers.contains("1.99 CAD"));
        assertTrue(offers.toString(), offers.contains("All titles, monthly") && offers.contains("9.99 CAD"));
        // the store cannot answer here: no store products are offered
        assertFalse(offers.toString(), offers.contains(activity.getString(R.string.product_buy_with_play)));

        // Choosing the monthly bundle opens its confirmation, which shows the bundle name and 9.99
        // CAD; its process button is disabled until a card has been given.
        tapRow(picker.getView(), "All titles, monthly");
        PaymentConfirmationFragment confirmation = awaitTop(activity, PaymentConfirmationFragment.class);
        View page = confirmation.getView();
        assertEquals("All titles, monthly", ((TextView) page.findViewById(R.id.payment_issue)).getText().toString());
        assertEquals("9.99 CAD", ((TextView) page.findViewById(R.id.payment_total_price)).getText().toString());
        assertFalse("nothing to pay with yet", page.findViewById(R.id.billing_info_process_button).isEnabled());

        // The billing-info row opens the card form.
        page.findViewById(R.id.payment_billing_info).performClick();
        BillingInfoFragment form = awaitTop(activity, BillingInfoFragment.class);
        View fields = form.getView();
        // an empty card number is refused on the form, and nothing reaches the service
        fillCard(fields, "");
        until("the form's check", () -> true);
        // The error on the number field, the form still attached and no card stored for the
        // account together show that the empty number was stopped on the form.
        TextView number = ((LabeledEditTextLayout) fields.findViewById(R.id.payment_credit_card_number)).getTextView();
        assertNotNull(number.getError());
        assertTrue(form.isAttached());
        assertNull(OrderAreaAccess.card("dailynews", "guest@example.com"));

        // Only the number is typed again, because the other fields keep what fillCard entered, and
        // confirming now returns to a confirmation.
        type(fields, R.id.payment_credit_card_number, "4111111111111111");
        fields.findViewById(R.id.dialog_confirm).performClick();
        PaymentConfirmationFragment withCard = awaitTop(activity, PaymentConfirmationFragment.class);
        // The service stores the card masked, with the first four and last four of the sixteen
        // digits kept and the middle eight turned into asterisks.
        assertEquals("4111********1111", OrderAreaAccess.card("dailynews", "guest@example.com").get("number").getAsString());
        page = withCard.getView();
        // The billing summary starts with the card brand and the last four digits.
        String summary = ((TextView) page.findViewById(R.id.payment_billing_info)).getText().toString();
        assertTrue(summary, summary.startsWith("Visa ***1111"));
        // the state left empty: no "null" in its place
        assertFalse(summary, summary.contains("null"));
        // Once a card is given, the process button is enabled.
        assertTrue(page.findViewById(R.id.billing_info_process_button).isEnabled());

        // Processing sends the order, and until polls until the receipt's Done button appears in
        // the same confirmation view.
        page.findViewById(R.id.billing_info_process_button).performClick();
        until("the receipt", () -> withCard.getView().findViewById(R.id.receipt_done_button) != null);
        // Exactly one order is recorded: kind bundle, bundle id 501, and an account key made of
        // the service name, a slash and the user name.
        List<JsonObject> orders = OrderAreaAccess.orders();
        assertEquals(1, orders.size());
        assertEquals("bundle", orders.get(0).get("kind").getAsString());
        assertEquals(501, orders.get(0).get("bundleId").getAsInt());
        assertEquals("dailynews/guest@example.com", orders.get(0).get("account").getAsString());

        // this build is a smart edition (app mode): OrderHelper asks for no premium confirmation
        withCard.getView().findViewById(R.id.receipt_done_button).performClick();
        // awaitReader waits for the reader with the issue key, which is the CID followed by the
        // date, here dnews20240305.
        awaitReader(activity, "dnews20240305");
        assertFalse(top(activity.getDialogRouter()) instanceof PremiumConfirmationFragment);
    }

    @Test
    public void outsideAppModeAPlainOrderEndsOnThePremiumConfirmationWhoseOpenOpensTheIssue() throws Exception {
        ConductorActivity activity = start();
        openIssueSigningIn(activity, "dnews", "20240305", "guest@example.com", "guest22");
        PaymentOptionsController appMode = awaitTop(activity, PaymentOptionsController.class);
        // In app mode the picker's arguments have the premium-confirmation flag set to false.
        assertFalse(appMode.getArgs().getBoolean(PaymentViewModel.PREMIUM_CONFIRMATION_KEY));
        // the payment page as OrderHelper.openIssueScreen opens it for a plain order outside app mode
        Bundle extras = new Bundle(appMode.getArgs());
        extras.putBoolean(PaymentViewModel.PREMIUM_CONFIRMATION_KEY, true);
        appMode.getRouter().popController(appMode);
        AppServices.getInstance().pageController.openPayment(activity, extras);

        // The same card purchase as in the first test, shortened: fillCard with a valid number
        // returns straight to the confirmation.
        tapRow(awaitTop(activity, PaymentOptionsController.class).getView(), "All titles, monthly");
        awaitTop(activity, PaymentConfirmationFragment.class).getView().findViewById(R.id.payment_billing_info).performClick();
        fillCard(awaitTop(activity, BillingInfoFragment.class).getView(), "4111111111111111");
        PaymentConfirmationFragment confirmation = awaitTop(activity, PaymentConfirmationFragment.class);
        confirmation.getView().findViewById(R.id.billing_info_process_button).performClick();
        until("the receipt", () -> confirmation.getView().findViewById(R.id.receipt_done_button) != null);
        confirmation.getView().findViewById(R.id.receipt_done_button).performClick();

        // a subscription was bought: "You are subscribed", with the issue to open
        PremiumConfirmationFragment premium = awaitTop(activity, PremiumConfirmationFragment.class);
        // With the flag set, a bundle purchase ends on the subscription title, and the not-now
        // button is visible.
        assertEquals(activity.getString(R.string.premium_confirmation_issue_subscription),
                ((TextView) premium.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, premium.getView().findViewById(R.id.not_now_button).getVisibility());
        // The open row on the premium page opens the reader, and after that the premium page is no
        // longer on top.
        tapRow(premium.getView(), activity.getString(R.string.menu_issue_open));
        awaitReader(activity, "dnews20240305");
        assertFalse(top(activity.getDialogRouter()) instanceof PremiumConfirmationFragment);
    }

    @Test
    public void comparePlansListsTheBundlesWithTheirPricesAndOneBoughtByCardOpensTheIssue() throws Exception {
        ConductorActivity activity = start();
        openIssueSigningIn(activity, "eherald", "20240305", "guest@example.com", "guest22");
        // For this title the picker's Compare plans row leads to the bundle list and not to a
        // confirmation.
        tapRow(awaitTop(activity, PaymentOptionsController.class).getView(), activity.getString(R.string.product_compare));

        BundleFragment bundles = awaitTop(activity, BundleFragment.class);
        // the store cannot answer here: the bundles come without store products
        until("the bundles", () -> StartApp.texts(bundles.getView()).contains("Evening Herald, 7 days"));
        List<String> plans = StartApp.texts(bundles.getView());
        // Each price must follow its bundle name directly in text order: if the name is at index
        // k, its price is at k+1.
        assertTrue(plans.toString(), plans.indexOf("3.49 CAD") == plans.indexOf("Evening Herald, 7 days") + 1);
        // the first subscription that sells the title offers it, at what the bundle costs for its own period
        assertTrue(plans.toString(), plans.indexOf("39.00 CAD") == plans.indexOf("News and Herald, yearly") + 1);
        assertFalse(plans.toString(), plans.contains(activity.getString(R.string.product_buy_with_play)));

        // Choosing the yearly bundle shows the yearly fee label and 39.00 CAD, and nothing has
        // been ordered yet; the confirmation alone sends no order.
        tapRow(bundles.getView(), "News and Herald, yearly");
        PaymentConfirmationFragment confirmation = awaitTop(activity, PaymentConfirmationFragment.class);
        View page = confirmation.getView();
        assertTrue(StartApp.texts(page).toString(), StartApp.texts(page).contains(activity.getString(R.string.payment_yearly_fee)));
        assertEquals("39.00 CAD", ((TextView) page.findViewById(R.id.payment_total_price)).getText().toString());
        assertTrue(OrderAreaAccess.orders().isEmpty());

        // bought by card, the receipt's Done opens the issue, as a bundle bought on the picker does
        page.findViewById(R.id.payment_billing_info).performClick();
        // The confirmation is fetched again from the top after the card form, and its process
        // button sends the order.
        fillCard(awaitTop(activity, BillingInfoFragment.class).getView(), "4111111111111111");
        awaitTop(activity, PaymentConfirmationFragment.class).getView().findViewById(R.id.billing_info_process_button).performClick();
        until("the receipt", () -> confirmation.getView().findViewById(R.id.receipt_done_button) != null);
        // The recorded price is the bare amount, 39.00, with no currency.
        assertEquals("39.00", OrderAreaAccess.orders().get(0).get("price").getAsString());
        assertTrue(StartApp.texts(confirmation.getView()).contains(activity.getString(R.string.payment_yearly_fee)));
        confirmation.getView().findViewById(R.id.receipt_done_button).performClick();
        awaitReader(activity, "eherald20240305");
        // Once the reader is open, neither the bundle list nor the picker is left on the dialog
        // router's back stack.
        for (RouterTransaction screen : activity.getDialogRouter().getBackstack()) {
            assertFalse(screen.controller() instanceof BundleFragment || screen.controller() instanceof PaymentOptionsController);
        }
    }

    @Test
    public void thePickersSingleIssueRowBuysTheIssueByCardAndTheReceiptNamesTheAccount() throws Exception {
        ConductorActivity activity = start();
        openIssueSigningIn(activity, "dnews", "20240305", "guest@example.com", "guest22");
        // The single-issue row leads to a confirmation priced at 1.99 CAD.
        tapRow(awaitTop(activity, PaymentOptionsController.class).getView(), "This issue");
        PaymentConfirmationFragment confirmation = awaitTop(activity, PaymentConfirmationFragment.class);
        assertEquals("1.99 CAD", ((TextView) confirmation.getView().findViewById(R.id.payment_total_price)).getText().toString());

        confirmation.getView().findViewById(R.id.payment_billing_info).performClick();
        BillingInfoFragment form = awaitTop(activity, BillingInfoFragment.class);
        // A short number with a space is refused with the not-match message; String.valueOf turns
        // the CharSequence error into text that can be compared.
        fillCard(form.getView(), "1234 5678");
        TextView number = ((LabeledEditTextLayout) form.getView().findViewById(R.id.payment_credit_card_number)).getTextView();
        assertEquals(activity.getString(R.string.error_credit_card_number_not_match), String.valueOf(number.getError()));
        type(form.getView(), R.id.payment_credit_card_number, "4111111111111111");
        form.getView().findViewById(R.id.dialog_confirm).performClick();

        awaitTop(activity, PaymentConfirmationFragment.class).getView().findViewById(R.id.billing_info_process_button).performClick();
        // Before the order is sent, an alert with the price filled into its message must be
        // accepted.
        press(awaitAlert(activity.getString(R.string.dlg_confirm_archived_issue_purchase, "1.99 CAD")), POSITIVE);
        until("the receipt", () -> confirmation.getView().findViewById(R.id.receipt_done_button) != null);
        // The receipt's user line ends with the account's user name followed by the card holder
        // from fillCard in parentheses.
        String user = ((TextView) confirmation.getView().findViewById(R.id.receipt_user_info)).getText().toString();
        assertTrue(user, user.endsWith("guest@example.com(Gus Guest)"));
        List<JsonObject> orders = OrderAreaAccess.orders();
        assertEquals(1, orders.size());
        // The single order is an issue order at the bare price 1.99.
        assertEquals("issue", orders.get(0).get("kind").getAsString());
        assertEquals("1.99", orders.get(0).get("price").getAsString());
        confirmation.getView().findViewById(R.id.receipt_done_button).performClick();
        awaitReader(activity, "dnews20240305");
    }

    @Test
    public void anIssueOfATitleNotSubscribedToIsBoughtWithTheCardOnFileAndOpens() throws Exception {
        ConductorActivity activity = start();
        // For this account and title the only step after sign-in is one confirmation alert;
        // accepting it buys the issue and opens it.
        openIssueSigningIn(activity, "eherald", "20240305", "reader@example.com", "morning1");
        press(awaitAlert(activity.getString(R.string.confirmation)), POSITIVE);
        awaitReader(activity, "eherald20240305");
        assertEquals("issue", OrderAreaAccess.orders().get(0).get("kind").getAsString());
    }

    /** Fills the card form with the number (and the rest of a card) and confirms it. */
    private static void fillCard(View fields, String number) {
        // Every card field is filled, with the number last, so a test can vary only the number.
        type(fields, R.id.payment_credit_card_holder, "Gus Guest");
        type(fields, R.id.payment_credit_cvv, "123");
        type(fields, R.id.payment_credit_card_street, "1 King Street");
        type(fields, R.id.payment_credit_card_city, "Toronto");
        type(fields, R.id.payment_credit_card_zip, "M5H 1A1");
        type(fields, R.id.payment_credit_card_number, number);
        // the expiry: next year (the form starts at January of this year)
        ((Spinner) fields.findViewById(R.id.payment_credit_card_expire_year)).setSelection(1);
        // Confirming right away means the form's check runs on exactly these values.
        fields.findViewById(R.id.dialog_confirm).performClick();
    }

    /**
     * Looks the field up by id and casts it to LabeledEditTextLayout, so an id of any other kind
     * of view throws ClassCastException.
     */
    private static void type(View form, int id, String text) {
        ((LabeledEditTextLayout) form.findViewById(id)).setText(text);
    }
}
