/*
 * Builds a Gson array holding each integer of a collection, in the collection's iteration order.
 */
package json;

import com.google.gson.JsonArray;

import java.util.Collection;

/**
 * JSON arrays of plain values.
 */
public final class JsonArrays {
    private JsonArrays() {
    }

    public static JsonArray fromIntegers(Collection<Integer> values) {
        JsonArray array = new JsonArray();
        for (Integer value : values) {
            array.add(value);
        }
        return array;
    }
}
