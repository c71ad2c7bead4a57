package com.evsanor.pressreader.android.registration;

import com.evsanor.calgarysun.market2.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The billing form's card fields (sent together and in the card's order when a new card is
 * entered) and the checks of its fields, in the order the form shows them.
 */
public final class RegistrationConfig {
    /** The fields that make up a card (as opposed to the billing address). */
    public static final Set<Integer> creditCardFieldIds = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            R.id.payment_credit_card_type, R.id.payment_credit_card_number, R.id.payment_credit_card_holder,
            R.id.payment_credit_card_expire_month, R.id.payment_credit_card_expire_year, R.id.payment_credit_cvv)));

    /** The card's fields in the order the service reads them. */
    public static final int[] orderedCardFieldIds = {
            R.id.payment_credit_card_type, R.id.payment_credit_card_number, R.id.payment_credit_card_holder,
            R.id.payment_credit_card_expire_month, R.id.payment_credit_card_expire_year, R.id.payment_credit_cvv};

    /** The checks of the form, in the order of its fields: each field is required or must match its pattern. */
    public static final List<Rule> validationRules = Collections.unmodifiableList(Arrays.asList(
            new Rule(R.id.payment_credit_card_holder),
            new Rule(R.id.payment_credit_card_number),
            new Rule(R.id.payment_credit_card_expire_month),
            new Rule(R.id.payment_credit_card_expire_year),
            new Rule(R.id.payment_credit_cvv),
            new Rule(R.id.payment_credit_card_street),
            new Rule(R.id.payment_credit_card_city),
            new Rule(R.id.payment_credit_card_state),
            new Rule(R.id.payment_credit_card_zip),
            new Rule(R.id.user_credit_card_country)));

    /**
     * Only constants; never instantiated. creditCardFieldIds and orderedCardFieldIds list the same
     * six ids, so a change to one must be made to the other.
     */
    private RegistrationConfig() {
    }

    /** The check of one field: the messages for a missing and for a wrong value. */
    public static final class Rule {
        /**
         * fieldId is the view the rule checks. The messages are string resource ids, not text.
         */
        public final int fieldId;
        public final int requiredMessage;
        public final int invalidMessage;

        /**
         * Every rule in validationRules uses these two default messages.
         */
        public Rule(int fieldId) {
            this(fieldId, R.string.order_field_required, R.string.order_field_invalid);
        }

        /**
         * Lets a field have its own messages.
         */
        public Rule(int fieldId, int requiredMessage, int invalidMessage) {
            this.fieldId = fieldId;
            this.requiredMessage = requiredMessage;
            this.invalidMessage = invalidMessage;
        }
    }
}
