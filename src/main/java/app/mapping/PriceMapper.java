package app.mapping;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Locale;

/**
 * Makes a price quote ready to show: a quote without the service's formatted price gets one from
 * its price and currency, e.g. "1.99 CAD".
 */
public class PriceMapper {
    public GetIssuesResponse map(GetIssuesResponse response) {
        if (response == null) {
            return null;
        }
        String price = response.attributes.get("price");
        // A formatted price from the service is kept as it is. Without a raw price, nothing is
        // added.
        if (TextUtils.isEmpty(response.attributes.get("price-formatted")) && !TextUtils.isEmpty(price)) {
            String currency = response.attributes.get("price-currency");
            // Uses the device locale, so the decimal mark may be a comma, e.g. "1,99 CAD".
            String text = String.format(Locale.getDefault(), "%.2f", response.getPrice());
            response.attributes.put("price-formatted", TextUtils.isEmpty(currency) ? text : text + " " + currency);
        }
        return response;
    }
}
