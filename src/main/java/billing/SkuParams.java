package billing;

import java.util.ArrayList;
import java.util.List;

/**
 * The store products to ask details for: their ids and their type ("inapp" or "subs").
 */
public class SkuParams {
    public final List<String> skuList;
    public final String type;

    public SkuParams(List<String> skuList, String type) {
        // A null list becomes an empty one, so queryProducts answers OK at once without calling
        // the store.
        this.skuList = skuList == null ? new ArrayList<String>() : skuList;
        this.type = type;
    }
}
