package services;

import com.google.gson.JsonElement;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import io.reactivex.functions.Function;

/**
 * Reads a JSON answer of the service into a model with a Moshi adapter. Kind 0 needs an answer
 * (an empty one fails); kind 1 reads an empty answer as an empty model.
 */
@SuppressWarnings("rawtypes")
public final class ResponseMapper implements Function {
    public final JsonAdapter adapter;
    public final int kind;

    public ResponseMapper(JsonAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) throws IOException {
        JsonElement element = (JsonElement) value;
        // Example: kind 1 with a JSON null answer parses "{}". Kind 0 throws instead, and so does
        // any kind other than 1.
        String text = element == null || element.isJsonNull() ? (kind == 1 ? "{}" : null) : element.toString();
        if (text == null) {
            throw new IOException("Empty answer");
        }
        Object model = adapter.fromJson(text);
        // An adapter that yields null counts as an empty answer too.
        if (model == null) {
            throw new IOException("Empty answer");
        }
        return model;
    }
}
