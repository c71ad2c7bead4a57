/*
 * loadProducts sends an authenticated GET and maps the JSON body through parse. parse keeps one
 * ProductEntry per object in the array. A missing or null field becomes null. A renewal date that
 * is missing, too short or unparseable also becomes null, so a bad date never drops the product.
 * Any body that is not an array gives an empty list rather than an error.
 */
package catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import products.ProductEntry;

/**
 * Loads the products the signed-in account owns (GET v1/accounts/current/products): an array of
 * {"productId", "name", "description", "renewalDate": "yyyy-MM-dd" or null}.
 */
public final class ProductLoaders {
    private ProductLoaders() {
    }

    public static Single<List<ProductEntry>> loadProducts(Service service) {
        ApiRequest request = new ApiRequest(service, "v1/accounts/current/products");
        // Marks the request as needing the signed-in account's credentials.
        request.requiresAuth = true;
        return request.get().map(new Function<JsonElement, List<ProductEntry>>() {
            @Override
            public List<ProductEntry> apply(JsonElement json) {
                return parse(json);
            }
        });
    }

    public static List<ProductEntry> parse(JsonElement json) {
        List<ProductEntry> entries = new ArrayList<>();
        // A null body or any other JSON shape yields an empty list, not an exception.
        if (json == null || !json.isJsonArray()) {
            return entries;
        }
        for (JsonElement element : json.getAsJsonArray()) {
            // Items that are not objects, such as strings or nulls, are skipped.
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject item = element.getAsJsonObject();
            ProductEntry.Product product = new ProductEntry.Product(string(item, "productId"),
                    string(item, "name"), string(item, "description"));
            entries.add(new ProductEntry(product, date(string(item, "renewalDate"))));
        }
        return entries;
    }

    private static String string(JsonObject json, String key) {
        // Reads an absent key and a JSON null the same way, as null.
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static Date date(String value) {
        // Fewer than ten characters cannot hold yyyy-MM-dd, so the value reads as no date.
        if (value == null || value.length() < 10) {
            return null;
        }
        try {
            // Only the first ten characters are parsed, so a value with a time after the day keeps
            // just its day. The date is midnight in the device's time zone. Locale.US keeps digit
            // parsing independent of the device locale. A new formatter per call avoids sharing
            // SimpleDateFormat's parse state.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }
}
