/*
 * Handles the start of each bundle element. It reads the element's attributes into a BundleProduct
 * and appends it to the products list, which the caller owns and reads once parsing is done.
 * Missing or malformed values fall back to defaults instead of stopping the parse. The only
 * element that is dropped is one without a usable id.
 */
package app.bundles;

import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import org.xml.sax.Attributes;

import java.util.List;
import java.util.Locale;

/**
 * Reads the bundles that a get-issues answer offers with the issue
 * (<internal-bundle-products><bundle id='..' title='..' price='..' currency='..'
 * price-formatted='..' public-subscription='1' auto-renew='1' period='1' period-unit='Months'/>) into products.
 * The kind names the list they come from (3: the service's own bundles).
 */
public final class BundleElementListener implements StartElementListener {
    public final List<BundleProduct> products;
    public final int kind;

    public BundleElementListener(List<BundleProduct> products, int kind) {
        this.products = products;
        this.kind = kind;
    }

    @Override
    public void start(Attributes attributes) {
        // A missing, blank or non-numeric id becomes -1. That value, or any negative id, skips the
        // element.
        int id = toInt(attributes.getValue("id"), -1);
        if (id < 0) {
            return;
        }
        // The price stays 0 when the attribute is absent or malformed.
        double price = 0;
        String priceValue = attributes.getValue("price");
        if (!TextUtils.isEmpty(priceValue)) {
            try {
                price = Double.parseDouble(priceValue.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        String currency = attributes.getValue("currency");
        if (currency == null) {
            currency = "";
        }
        String priceText = attributes.getValue("price-formatted");
        if (TextUtils.isEmpty(priceText)) {
            // A price of 4.5 with currency "USD" gives "4.50 USD". The digits follow the device
            // locale, so some locales show "4,50 USD". With an empty currency, trim drops the
            // trailing space and leaves "4.50".
            priceText = String.format(Locale.getDefault(), "%.2f %s", price, currency).trim();
        }
        BundleProduct.Period.PeriodUnit unit = BundleProduct.Period.PeriodUnit.Months;
        String unitValue = attributes.getValue("period-unit");
        if (unitValue != null) {
            // The match ignores case, so "months" finds Months. An unknown unit keeps the Months
            // default.
            for (BundleProduct.Period.PeriodUnit candidate : BundleProduct.Period.PeriodUnit.values()) {
                if (candidate.name().equalsIgnoreCase(unitValue.trim())) {
                    unit = candidate;
                }
            }
        }
        // A missing or bad period counts as 1.
        BundleProduct.Period period = new BundleProduct.Period(toInt(attributes.getValue("period"), 1), unit);
        // Both flags are true only for exactly "1"; "true" or "yes" read as false.
        products.add(new BundleProduct(id, attributes.getValue("title"), price, currency, priceText, period,
                "1".equals(attributes.getValue("auto-renew")), "1".equals(attributes.getValue("public-subscription"))));
    }

    /**
     * The value is trimmed before parsing, so " 12 " gives 12.
     */
    private static int toInt(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
