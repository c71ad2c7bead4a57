package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Receives the product details that a store query returned; the list is null when the store gave
 * none.
 */
public interface Transformer {
    /**
     * The list is raw; when the store answered, it holds ProductDetails.
     */
    void onResponse(BillingResult billingResult, List list);
}
