package app.account;

import android.sax.StartElementListener;
import android.text.TextUtils;

import org.xml.sax.Attributes;

import java.util.Date;
import java.util.List;

/**
 * Collects the store product ids that a get-issues answer offers for the issue
 * (<products><product-id id='...'/></products>); a product limited to other dates
 * (date='yyyy-MM-dd') is left out.
 */
public final class ProductIdListener implements StartElementListener {
    public final Date issueDate;
    public final List productIds;

    public ProductIdListener(Date issueDate, List productIds) {
        this.issueDate = issueDate;
        this.productIds = productIds;
    }

    @Override
    public void start(Attributes attributes) {
        String id = attributes.getValue("id");
        // sku is used when id is missing or empty. With neither, the product is ignored.
        if (TextUtils.isEmpty(id)) {
            id = attributes.getValue("sku");
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String date = attributes.getValue("date");
        // The date limit applies only when both the attribute and the issue date are present. It
        // is compared as trimmed text, so it must match the issue date format exactly.
        if (!TextUtils.isEmpty(date) && issueDate != null
                && !date.trim().equals(dates.DateFormats.getIssueDateFormat().format(issueDate))) {
            return;
        }
        // Duplicates are dropped, and the first-seen order is kept.
        if (!productIds.contains(id)) {
            productIds.add(id);
        }
    }
}
