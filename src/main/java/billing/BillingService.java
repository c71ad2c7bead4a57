package billing;

import android.content.Context;

/**
 * In-app billing.
 */
public class BillingService {
    public final Context context;

    public BillingService(Context context) {
        this.context = context;
    }
}
