package app.billing;

import com.android.billingclient.api.Purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Hands the outcome of a store purchase (the purchase and whether it was acknowledged) to the
 * screen waiting for it; without a listener the outcome is dropped.
 */
public class PurchaseHandler {
    /**
     * Public and mutable: whichever screen set it last is the only one that hears.
     */
    public Function2<Purchase, Boolean, Unit> onPurchaseResult;
}
