package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The answer to a get-issues request: the attributes of the <issue> element of the response
 * (CID, issueDate, include-supplements, the "result" and "request-access-result" codes, title,
 * price, price-currency, price-formatted, product-id, product-name, result-description, issues,
 * ...), the store product ids and bundle products offered for the issue, and the service asked.
 * A result of "0" means the issue was granted. "issues" lists the issue dates of the publication
 * that the account can open, separated by commas.
 */
public class GetIssuesResponse implements Parcelable {
    /**
     * The attributes of the <issue> element. tags and properties are the same map under the names
     * other callers use.
     */
    public HashMap<String, String> attributes;
    public HashMap<String, String> tags;
    public HashMap<String, String> properties;
    public final List productIds;
    public final List bundles;
    public final List<com.evsanor.pressreader.android.core.purchase.BundleProduct> bundleProducts;
    public Service service;
    public final boolean includeSupplements;
    public final boolean skipMessageQueue;
    public final List<String> issues;
    public String email;
    public boolean isRetrying;
    /**
     * The title's logo, when the screen that asked knows it.
     */
    public String logoUrl;
    /**
     * The issue was asked for as the title's latest issue.
     */
    public boolean isLatest;

    public GetIssuesResponse(HashMap<String, String> attributes, List productIds, List products, Service service,
                             boolean includeSupplements, boolean skipMessageQueue) {
        setProperties(attributes);
        this.productIds = productIds;
        // A null products list becomes an empty list, so bundles is never null after this
        // constructor.
        this.bundles = products == null ? new ArrayList() : products;
        // bundleProducts is the same list as bundles under a typed name, so its elements have to
        // be BundleProduct.
        this.bundleProducts = (List<com.evsanor.pressreader.android.core.purchase.BundleProduct>) this.bundles;
        this.service = service;
        this.includeSupplements = includeSupplements;
        this.skipMessageQueue = skipMessageQueue;
        // Computed once from the attributes given here. A later setProperties does not change
        // issues.
        this.issues = splitIssues(this.attributes.get("issues"));
    }

    /**
     * Splits the comma list and trims each part, so "a, ,b" gives [a, b]. Blank parts are dropped,
     * and a null or empty value gives an empty list.
     */
    private static List<String> splitIssues(String value) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    /**
     * Replaces the attributes (and so tags and properties) with the given map.
     */
    public void setProperties(HashMap<String, String> properties) {
        // The given map is kept as it is, so the caller's later changes show through all three
        // names. Null gives a new empty map.
        HashMap<String, String> map = properties == null ? new HashMap<String, String>() : properties;
        this.attributes = map;
        this.tags = map;
        this.properties = map;
    }

    public String cid() {
        return attributes.get("CID");
    }

    /**
     * The issue date of the answer, read as yyyyMMdd or yyyy-MM-dd; null when absent or unreadable.
     */
    public Date issueDate() {
        String value = attributes.get("issueDate");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // The pattern is chosen by whether a '-' is present.
        String pattern = value.indexOf('-') >= 0 ? "yyyy-MM-dd" : "yyyyMMdd";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            // A longer value, such as a date followed by a time, keeps only its first 10 (or 8)
            // characters. Because parsing is not lenient, an impossible day or month gives null.
            return format.parse(value.length() > pattern.length() ? value.substring(0, pattern.length()) : value);
        } catch (ParseException e) {
            return null;
        }
    }

    public Date getIssueDate() {
        return issueDate();
    }

    public String getResult() {
        return attributes.get("result");
    }

    public String getRequestAccessResult() {
        return attributes.get("request-access-result");
    }

    public boolean isSuccess() {
        return "0".equals(getResult());
    }

    public String getTitle() {
        String title = attributes.get("title");
        // Falls back to "issue-title" when "title" is absent.
        return title != null ? title : attributes.get("issue-title");
    }

    /**
     * The price of the single issue, 0 when none is given.
     */
    public double getPrice() {
        String price = attributes.get("price");
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            // An unreadable price also gives 0, so 0 cannot tell "no price" from "bad price".
            return Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getSingleIssuePrice() {
        String formatted = attributes.get("price-formatted");
        return formatted != null ? formatted : attributes.get("price");
    }

    public String getProductId() {
        return attributes.get("product-id");
    }

    public String getProductName() {
        String name = attributes.get("product-name");
        // getTitle is the fallback, so this is null only when product-name, title and issue-title
        // are all absent.
        return name != null ? name : getTitle();
    }

    public String getIssueCid() {
        return cid();
    }

    /**
     * The title's name for the payment screens: its title, else the product's name.
     */
    public String name() {
        String title = getTitle();
        return title != null ? title : getProductName();
    }

    /**
     * The price to show: the service's formatted price, else the plain price.
     */
    public String priceText() {
        String text = getSingleIssuePrice();
        // Never null, so the screens can set it directly.
        return text == null ? "" : text;
    }

    /**
     * The service asks for the account's registration data with an order of this issue.
     */
    public boolean getUseRegistrationData() {
        return "1".equals(attributes.get("use-registration-data"));
    }

    /**
     * The store products offered for the issue (by the ids of the answer), before the store gave
     * their prices.
     */
    public List<com.evsanor.pressreader.android.iap.IapProduct> getProducts() {
        List<com.evsanor.pressreader.android.iap.IapProduct> products = new ArrayList<>();
        if (productIds != null) {
            for (Object id : productIds) {
                // Ids are turned into strings, so a null id becomes "null".
                products.add(new com.evsanor.pressreader.android.iap.IapProduct(String.valueOf(id), null));
            }
        }
        return products;
    }

    /**
     * The store products that the store priced for the issue (see setIapProducts); empty until
     * the store answered, and where it cannot.
     */
    public List<com.evsanor.pressreader.android.iap.IapProduct> getIapProducts() {
        return iapProducts;
    }

    public void setIapProducts(List<com.evsanor.pressreader.android.iap.IapProduct> products) {
        // Copied, so later changes to the caller's list do not show here. Null gives an empty
        // list.
        iapProducts = products == null ? new ArrayList<com.evsanor.pressreader.android.iap.IapProduct>() : new ArrayList<>(products);
    }

    /**
     * Set by the field initializer in both constructors, so it is empty, not null, before
     * setIapProducts.
     */
    private List<com.evsanor.pressreader.android.iap.IapProduct> iapProducts = new ArrayList<>();

    public List<String> getIssues() {
        return Collections.unmodifiableList(issues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The attributes, the product ids, the flags, the email, the service's name and the bundle
     * products travel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in GetIssuesResponse(Parcel) exactly.
        dest.writeSerializable(attributes);
        ArrayList<String> ids = new ArrayList<>();
        if (productIds != null) {
            for (Object id : productIds) {
                ids.add(String.valueOf(id));
            }
        }
        dest.writeStringList(ids);
        // Only the service's name travels. The reading side builds a bare Service holding just
        // that name.
        dest.writeString(service == null ? null : service.name);
        dest.writeInt(includeSupplements ? 1 : 0);
        dest.writeInt(skipMessageQueue ? 1 : 0);
        dest.writeInt(isRetrying ? 1 : 0);
        dest.writeString(email);
        dest.writeString(logoUrl);
        dest.writeInt(isLatest ? 1 : 0);
        dest.writeTypedList(bundleProducts);
    }

    @SuppressWarnings("unchecked")
    protected GetIssuesResponse(Parcel in) {
        // The map written by writeSerializable comes back as a HashMap. Null gives an empty map
        // through setProperties.
        setProperties((HashMap<String, String>) in.readSerializable());
        ArrayList<String> ids = new ArrayList<>();
        in.readStringList(ids);
        this.productIds = ids;
        String serviceName = in.readString();
        if (serviceName != null) {
            Service named = new Service();
            named.name = serviceName;
            this.service = named;
        }
        this.includeSupplements = in.readInt() != 0;
        this.skipMessageQueue = in.readInt() != 0;
        this.isRetrying = in.readInt() != 0;
        this.email = in.readString();
        this.logoUrl = in.readString();
        this.isLatest = in.readInt() != 0;
        // After reading, bundles and bundleProducts are one list again, as in the other
        // constructor.
        this.bundleProducts = in.createTypedArrayList(com.evsanor.pressreader.android.core.purchase.BundleProduct.CREATOR);
        this.bundles = this.bundleProducts;
        // Issues are not written to the parcel. They are rebuilt from the "issues" attribute.
        this.issues = splitIssues(this.attributes.get("issues"));
    }

    public static final Creator<GetIssuesResponse> CREATOR = new Creator<GetIssuesResponse>() {
        @Override
        public GetIssuesResponse createFromParcel(Parcel in) {
            return new GetIssuesResponse(in);
        }

        @Override
        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };
}
