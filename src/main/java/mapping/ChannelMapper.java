package mapping;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

import collection.CollectionList;
import json.JsonUtils;
import mivolio.CatalogViewModel;
import io.reactivex.functions.Function;

/**
 * Reads the collections of a publisher channel from the service's answer (an array, or an object
 * holding one as Items or Collections).
 */
public final class ChannelMapper implements Function<JsonElement, List<Collection>> {
    public final CatalogViewModel viewModel;

    public ChannelMapper(CatalogViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public List<Collection> apply(JsonElement answer) {
        JsonArray array = null;
        // A bare array is used directly; an object is searched for the array under the listed
        // keys.
        if (answer != null && answer.isJsonArray()) {
            array = answer.getAsJsonArray();
        } else if (answer != null && answer.isJsonObject()) {
            array = JsonUtils.optArray(answer.getAsJsonObject(), "Items", "items", "Collections", "collections");
        }
        // array stays null when the answer is null, not JSON, or holds none of the keys.
        return CollectionList.parse(array, true);
    }
}
