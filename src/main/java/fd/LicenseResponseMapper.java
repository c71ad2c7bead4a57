/*
 * Turns a licensing JSON answer into licences for an RxJava map step, with the kind given at
 * construction choosing the reading. A null answer, or one of the wrong shape, yields an empty
 * list for kind 0 and License.none() for any other kind.
 */
package fd;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;
import json.JsonUtils;

/**
 * Reads the licensing service's answers. Kind 0: the user's effective licences, of which only the
 * ones that grant access now are kept. Kind 1: the effective licence of one book; an empty answer
 * is a licence that grants nothing.
 */
@SuppressWarnings("rawtypes")
public final class LicenseResponseMapper implements Function {
    public final ServiceHelper serviceHelper;
    /**
     * Only 0 is tested, so every other value, not just 1, takes the single-licence path.
     */
    public final int kind;

    public LicenseResponseMapper(ServiceHelper serviceHelper, int kind) {
        this.serviceHelper = serviceHelper;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        JsonElement element = (JsonElement) value;
        if (kind == 0) {
            List<License> licenses = new ArrayList<>();
            JsonArray array = null;
            // The list may come as a bare array or as an object holding it under one of four key
            // spellings; any other shape leaves array null and the result empty.
            if (element != null && element.isJsonArray()) {
                array = element.getAsJsonArray();
            } else if (element != null && element.isJsonObject()) {
                array = JsonUtils.optArray(element.getAsJsonObject(), "Items", "items", "Licenses", "licenses");
            }
            if (array != null) {
                for (JsonElement item : array) {
                    // Entries that are not objects, such as nulls or strings, are skipped instead
                    // of failing the whole answer.
                    if (item.isJsonObject()) {
                        License license = License.fromJson(item.getAsJsonObject());
                        if (license.isActive()) {
                            licenses.add(license);
                        }
                    }
                }
            }
            return licenses;
        }
        if (element == null || !element.isJsonObject()) {
            return License.none();
        }
        JsonObject object = element.getAsJsonObject();
        // The licence may be nested under License or license; when no nested object comes back,
        // the outer object itself is read as the licence.
        JsonObject inner = JsonUtils.optObject(object, "License", "license");
        return License.fromJson(inner != null ? inner : object);
    }
}
