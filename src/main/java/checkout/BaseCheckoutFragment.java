package checkout;

import android.os.Bundle;

import app.payment2.BaseFragment2;

/**
 * The base of the checkout screens of an order: they close with finish() when their dialog goes.
 */
public abstract class BaseCheckoutFragment extends BaseFragment2 {
    /**
     * The order's arguments go on to BaseFragment2 unchanged.
     */
    public BaseCheckoutFragment(Bundle args) {
        super(args);
    }
}
