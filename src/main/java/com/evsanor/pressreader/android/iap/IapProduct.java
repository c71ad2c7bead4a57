package com.evsanor.pressreader.android.iap;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;

/**
 * A product of the store (Google Play) as the payment screens show it: its sku, the bundle of
 * the service it stands for (null for a single issue), its title and price text as the store
 * gives them, whether it renews (a subscription) and its free trial period. details is the
 * store's own record of it, needed to launch the purchase; null until the store answered.
 */
public class IapProduct {
    public final String sku;
    public Integer bundleId;
    public String title;
    public String price;
    public long priceMicros;
    public String currency;
    public boolean autoRenewable;
    public String trialPeriod;
    public ProductDetails details;

    public IapProduct(String sku, Integer bundleId) {
        this.sku = sku;
        this.bundleId = bundleId;
    }

    public String getSku() {
        return sku;
    }

    public Integer getBundleId() {
        return bundleId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public boolean hasTrial() {
        // A null or empty trialPeriod means no trial.
        return !TextUtils.isEmpty(trialPeriod);
    }

    /**
     * Fills a text's %1$s with the price and %2$s with the trial period, e.g. "Free for P7D, then
     * 9.99 a month".
     */
    public String formatText(String format) {
        // A null price or trial prints as an empty text, never "null"; a format asking for a third
        // argument throws.
        return String.format(format, price == null ? "" : price, trialPeriod == null ? "" : trialPeriod);
    }

    @Override
    public String toString() {
        // Only sku, bundleId and price are shown.
        return "IapProduct(sku=" + sku + ", bundleId=" + bundleId + ", price=" + price + ")";
    }
}
