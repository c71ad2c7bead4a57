package purchases;

import android.content.Context;

/**
 * Helps with purchases of issues and subscriptions.
 */
public class PurchaseHelper {
    public final Context context;

    public PurchaseHelper(Context context) {
        // Kept for the helper's whole life.
        this.context = context;
    }
}
