package subscription.ui;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.Map;

import io.reactivex.functions.Function;

/**
 * Puts the service's credit card fields (by name) under the ids of the payment views that show
 * them.
 */
public final class BillingInfoMapper implements Function<Map<String, String>, BillingInfoUiData> {
    /**
     * Holds no state, so one instance is shared.
     */
    public static final BillingInfoMapper instance = new BillingInfoMapper();

    @Override
    public BillingInfoUiData apply(Map<String, String> card) {
        BillingInfoUiData data = new BillingInfoUiData();
        // Keys are the service's field names, each mapped to one view id.
        put(data, R.id.payment_credit_card_type, card.get("type"));
        put(data, R.id.payment_credit_card_number, card.get("number"));
        put(data, R.id.payment_credit_card_holder, card.get("holder"));
        put(data, R.id.payment_credit_card_street, card.get("street"));
        put(data, R.id.payment_credit_card_city, card.get("city"));
        put(data, R.id.payment_credit_card_state, card.get("state"));
        put(data, R.id.user_credit_card_country, card.get("country"));
        put(data, R.id.payment_credit_card_zip, card.get("zip"));
        put(data, R.id.payment_credit_card_expire_month, card.get("expire-month"));
        put(data, R.id.payment_credit_card_expire_year, card.get("expire-year"));
        return data;
    }

    /**
     * A field missing from the map leaves its view id out of data rather than mapping it to null.
     */
    private static void put(BillingInfoUiData data, int id, String value) {
        if (value != null) {
            data.fields.put(id, value);
        }
    }
}
