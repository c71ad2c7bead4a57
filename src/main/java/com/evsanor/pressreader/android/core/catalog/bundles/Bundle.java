package com.evsanor.pressreader.android.core.catalog.bundles;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A bundle that the service sells: a set of titles (issues, one per cid, or "all") for a price
 * in a currency, either as a subscription renewed every period or as a single copy of each
 * title. id and bundleId are the service's id of the bundle, productId the product it is billed
 * as. A bundle is sold from availableFrom until availableTo (either may be open). iapProduct is
 * set when the store (Google Play) sells the bundle.
 */
public class Bundle implements Parcelable {

    public enum Period {
        Single,
        Monthly,
        Quarterly,
        HalfYearly,
        Yearly;

        /**
         * The period of the given name, ignoring case; Monthly for an unknown or missing name.
         */
        public static Period from(String name) {
            if (name != null) {
                for (Period period : values()) {
                    if (period.name().equalsIgnoreCase(name.trim())) {
                        return period;
                    }
                }
            }
            // Unknown or missing names become Monthly. A parcelled period that no longer exists
            // reads back this way too.
            return Monthly;
        }
    }

    public int id;
    public int bundleId;
    public String productId;
    public String title;
    public String description;
    public double price;
    /**
     * An empty currency makes formatPrice print the amount alone.
     */
    public String currency = "";
    public String priceText;
    public Period period = Period.Monthly;
    public boolean isSubscription;
    public boolean publicSubscription;
    public boolean isOwned;
    public boolean isAvailable = true;
    public Date availableFrom;
    public Date availableTo;
    public List<NewspaperBundleInfo> issues = new ArrayList<>();
    public List<CatalogItem> catalogItems = new ArrayList<>();
    public IapProduct iapProduct;

    public Bundle() {
    }

    public Bundle(int id, String title, double price, String currency, Period period, boolean isSubscription) {
        this.id = id;
        // This constructor always sets bundleId equal to id. A null currency becomes "" and a null
        // period becomes Monthly.
        this.bundleId = id;
        this.title = title;
        this.price = price;
        this.currency = currency == null ? "" : currency;
        this.period = period == null ? Period.Monthly : period;
        this.isSubscription = isSubscription;
    }

    public int id() {
        return id;
    }

    public int getId() {
        return id;
    }

    public String title() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public double price() {
        return price;
    }

    public String currency() {
        return currency;
    }

    public Period period() {
        return period;
    }

    /**
     * The price with the currency, as the service formatted it when it did.
     */
    public String priceText() {
        // A null or empty priceText falls back to local formatting. For example, 4.5 and "CAD"
        // give "4.50 CAD", with the device locale's decimal separator.
        return TextUtils.isEmpty(priceText) ? formatPrice(price, currency) : priceText;
    }

    public boolean isSingleCopy() {
        // Any bundle that is not a subscription, and a subscription with the Single period, both
        // count as single copy.
        return !isSubscription || period == Period.Single;
    }

    /**
     * A subscription bundle that sells single issues of its titles on their own.
     */
    public boolean hasSingleIssue() {
        for (NewspaperBundleInfo info : issues) {
            // One title with a positive price is enough. A bundle with no issues gives false.
            if (info.price > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cids of the bundle's titles ("all" stands for every title of the service).
     */
    public List<String> cids() {
        List<String> cids = new ArrayList<>();
        for (NewspaperBundleInfo info : issues) {
            // Null cids are skipped and repeated cids are kept once, in the order they first
            // appear.
            if (info.cid != null && !cids.contains(info.cid)) {
                cids.add(info.cid);
            }
        }
        return cids;
    }

    /**
     * True when the bundle holds every one of the cids, or all titles.
     */
    public boolean matchesCids(String... cids) {
        List<String> own = cids();
        // "all" matches any request, even cids the bundle does not list.
        if (own.contains("all")) {
            return true;
        }
        // Called with no cids, this is true, since every list contains an empty one.
        return own.containsAll(Arrays.asList(cids));
    }

    /**
     * Sold on that day: available and within availableFrom..availableTo. A null date asks about
     * today.
     */
    public boolean isAvailableOn(Date date) {
        if (!isAvailable) {
            return false;
        }
        // Both bounds are inclusive, and the comparison is by instant, not by calendar day.
        Date day = date == null ? new Date() : date;
        if (availableFrom != null && day.before(availableFrom)) {
            return false;
        }
        return availableTo == null || !day.after(availableTo);
    }

    public static String formatPrice(double price, String currency) {
        // The decimal separator follows the device locale, so some locales print 1,99.
        String amount = String.format(Locale.getDefault(), "%.2f", price);
        return TextUtils.isEmpty(currency) ? amount : amount + " " + currency;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; change both together.
     */
    protected Bundle(Parcel in) {
        id = in.readInt();
        bundleId = in.readInt();
        productId = in.readString();
        title = in.readString();
        description = in.readString();
        price = in.readDouble();
        currency = in.readString();
        priceText = in.readString();
        // The period travels as its name.
        period = Period.from(in.readString());
        isSubscription = in.readInt() != 0;
        publicSubscription = in.readInt() != 0;
        isOwned = in.readInt() != 0;
        isAvailable = in.readInt() != 0;
        long from = in.readLong();
        // Long.MIN_VALUE stands for a null date.
        availableFrom = from == Long.MIN_VALUE ? null : new Date(from);
        long to = in.readLong();
        availableTo = to == Long.MIN_VALUE ? null : new Date(to);
        // catalogItems and iapProduct are not in the parcel. They keep their initial values: an
        // empty list and null.
        issues = new ArrayList<>();
        in.readTypedList(issues, NewspaperBundleInfo.CREATOR);
    }

    /**
     * The catalog items and the store product stay behind; the rest travels.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bundleId);
        dest.writeString(productId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeDouble(price);
        dest.writeString(currency);
        dest.writeString(priceText);
        // The period must be non-null here, or name() throws.
        dest.writeString(period.name());
        dest.writeInt(isSubscription ? 1 : 0);
        dest.writeInt(publicSubscription ? 1 : 0);
        dest.writeInt(isOwned ? 1 : 0);
        dest.writeInt(isAvailable ? 1 : 0);
        // A date at exactly Long.MIN_VALUE would read back as null.
        dest.writeLong(availableFrom == null ? Long.MIN_VALUE : availableFrom.getTime());
        dest.writeLong(availableTo == null ? Long.MIN_VALUE : availableTo.getTime());
        dest.writeTypedList(issues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Bundle> CREATOR = new Creator<Bundle>() {
        @Override
        public Bundle createFromParcel(Parcel in) {
            return new Bundle(in);
        }

        @Override
        public Bundle[] newArray(int size) {
            return new Bundle[size];
        }
    };

    @Override
    public String toString() {
        return "Bundle(id=" + id + ", title=" + title + ", price=" + priceText() + ", subscription=" + isSubscription + ")";
    }
}
