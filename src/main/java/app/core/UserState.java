package app.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.di.AppServices;
import app.products.SubscriptionProduct;

public final class UserState {
    public int trialCount;
    public int accountType;
    public boolean isVerified;
    public String notRegisteredUserId;
    public String firstName;
    public String lastName;
    public String region;
    public String countryCode;
    public String defaultCountry;
    public String email;
    public Date expiryDate;
    public boolean isFree;
    public boolean isAutoRenew;
    public boolean hasTrial;
    public List<? extends SubscriptionProduct> products = new ArrayList<>();
    public boolean isPaid;
    /**
     * The account has a subscription to the title or service it was loaded for.
     */
    public boolean isSubscribed;
    /**
     * The service is free for this account.
     */
    public boolean free;
    /**
     * Issues are bought with tokens (credits): whether that is on and how many are left.
     */
    public boolean tokenEnabled;
    public int tokenCount;
    /**
     * The account pays by a payment method on file.
     */
    public boolean billed;
    /**
     * The store purchase token of the account's purchase that the service holds; null when none.
     */
    public String token;
    /**
     * The bundles the account holds (the service's bundle items).
     */
    public List bundleItems = new ArrayList<>();

    public boolean isBilled() {
        return billed;
    }

    /**
     * Counts whole days until the date. A positive gap shorter than one day rounds up to 1, so
     * something due later today shows as 1, not 0. Past dates give zero or negative values, and a
     * null date gives 0.
     */
    public long daysUntil(Date date) {
        if (date == null) {
            return 0;
        }
        long diff = date.getTime() - (new Date()).getTime();
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        if (days == 0 && diff > 0) {
            return 1;
        } else {
            return days;
        }
    }

    /**
     * A stored preference takes priority over the default country. The result can still be null.
     */
    public String getSubscriptionCountry() {
        String country = AppServices.getInstance().getNetworkManager().preferences.getString(
                "subscription_country", null);
        if (country == null) {
            country = defaultCountry;
        }
        return country;
    }

    public List<SubscriptionProduct> getActiveProducts() {
        List<SubscriptionProduct> activeProducts = new ArrayList<>();

        for (SubscriptionProduct product : this.products) {
            if (product.active) {
                activeProducts.add(product);
            }
        }

        return activeProducts;
    }

    /**
     * Registered users with products or a trial need a subscription only while it is not expired.
     */
    public boolean isSubscriptionRequired() {
        return isRegistered() && (hasActiveProducts() || hasTrial) && !isExpired();
    }

    public boolean hasActiveProducts() {
        return !getActiveProducts().isEmpty();
    }

    public boolean isRegistered() {
        return accountType == 1;
    }

    /**
     * With active products, the subscription is valid only if the user is registered and at least
     * one product expires in the future. With only a trial, it is valid while the expiry is absent
     * or in the future and trialCount is nonzero. With neither, it never counts as expired.
     */
    public boolean isExpired() {
        final Date expires = expiryDate;

        boolean regular = false;
        if (hasActiveProducts()) {
            if (isRegistered()) {
                // any active product that has not expired yet
                for (SubscriptionProduct product : getActiveProducts()) {
                    if (product.expiresAt > System.currentTimeMillis()) {
                        regular = true;
                        break;
                    }
                }
            }

            if (regular) {
                return false;
            }
        } else if (hasTrial) {
            if ((expires == null || expires.getTime() > System.currentTimeMillis())
                    && trialCount != 0) {
                return false;
            }
        } else return false;

        return true;
    }
}
