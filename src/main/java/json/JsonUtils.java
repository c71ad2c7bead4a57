/*
 * Converts plain Java values to Gson elements and reads members of the service's JSON objects
 * leniently. The opt readers share one lookup, first, which tries the given names in order, so a
 * caller can pass both spellings such as "Name" and "name". A missing, null or wrongly typed
 * member gives the caller's fallback rather than an exception. find and getBoolean walk dotted
 * paths through nested objects.
 */
package json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Small helpers for reading the service's JSON answers, which name their members either in
 * PascalCase or in camelCase.
 */
public final class JsonUtils {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private JsonUtils() {
    }

    /**
     * A JSON array of the values, each as a number, boolean or string (null as JSON null).
     */
    public static JsonArray toJsonArray(Collection<?> values) {
        JsonArray array = new JsonArray();
        // A null collection gives an empty array rather than JSON null.
        if (values == null) {
            return array;
        }
        for (Object value : values) {
            array.add(toJsonElement(value));
        }
        return array;
    }

    public static JsonElement toJsonElement(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        // Elements pass through unchanged and collections nest as arrays; anything else, a Map or
        // a Date for instance, becomes the text of String.valueOf.
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Collection) {
            return toJsonArray((Collection<?>) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    /**
     * Replaces JSON null members of the object (and of the objects inside it) by nothing, so
     * readers can tell a missing member by has() alone.
     */
    public static void prepare(JsonObject object) {
        if (object == null) {
            return;
        }
        // Keys are gathered first and removed after the loop, since removing from the object while
        // iterating its entry set would throw ConcurrentModificationException.
        List<String> nullKeys = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                nullKeys.add(entry.getKey());
            } else if (value.isJsonObject()) {
                prepare(value.getAsJsonObject());
            } else if (value.isJsonArray()) {
                // Only objects directly inside an array are cleaned; arrays within arrays are left
                // as they are.
                for (JsonElement child : value.getAsJsonArray()) {
                    if (child.isJsonObject()) {
                        prepare(child.getAsJsonObject());
                    }
                }
            }
        }
        for (String key : nullKeys) {
            object.remove(key);
        }
    }

    /**
     * The element at a dotted path ("UserFollowers.IsFollowing"), or null when any step is missing
     * or not an object.
     */
    public static JsonElement find(JsonElement element, String path) {
        if (element == null || path == null) {
            return null;
        }
        JsonElement current = element;
        // split takes a regex, hence the escaped dot. For {"A":{"B":true}} the path "A.B" gives
        // true, while {"A":5} gives null, since 5 is not an object to step into.
        for (String name : path.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(name);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    /**
     * The boolean at the dotted path; false when it is missing or not a boolean-like value.
     */
    public static boolean getBoolean(JsonElement element, String path) {
        JsonElement value = find(element, path);
        if (value == null || !value.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        // Numbers count as true when nonzero after truncation to int, so 1 is true but 0.5 becomes
        // 0 and is false.
        if (primitive.isNumber()) {
            return primitive.getAsInt() != 0;
        }
        // Other strings, "yes" among them, read as false; only a case-insensitive "true" is true.
        return "true".equalsIgnoreCase(primitive.getAsString());
    }

    /**
     * The string member, or null when it is missing.
     */
    public static String getString(JsonObject object, String name) {
        return optString(object, null, name);
    }

    /**
     * The first of the named members that is present, as a string; fallback when none is.
     */
    public static String optString(JsonObject object, String fallback, String... names) {
        // Any primitive is read as text, so the number 5 comes back as "5".
        JsonElement value = first(object, names);
        if (value == null || !value.isJsonPrimitive()) {
            return fallback;
        }
        return value.getAsString();
    }

    public static Integer optInteger(JsonObject object, Integer fallback, String... names) {
        JsonElement value = first(object, names);
        if (value == null || !value.isJsonPrimitive()) {
            return fallback;
        }
        // A numeric string such as "12" parses to 12 and the number 3.7 truncates to 3, but the
        // string "3.7" or "abc" fails to parse and yields the fallback.
        try {
            return value.getAsInt();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static int optInt(JsonObject object, int fallback, String... names) {
        // Asks with a null fallback, so a missing or unparsable member ends up as the caller's
        // int.
        Integer value = optInteger(object, null, names);
        return value == null ? fallback : value;
    }

    public static float optFloat(JsonObject object, float fallback, String... names) {
        JsonElement value = first(object, names);
        if (value == null || !value.isJsonPrimitive()) {
            return fallback;
        }
        // As with integers, a string that does not parse as a float yields the fallback.
        try {
            return value.getAsFloat();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static boolean optBoolean(JsonObject object, boolean fallback, String... names) {
        JsonElement value = first(object, names);
        if (value == null || !value.isJsonPrimitive()) {
            return fallback;
        }
        // Same reading as getBoolean, except the fallback applies only when the member is missing
        // or not a primitive; a string such as "no" still gives false.
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsInt() != 0;
        }
        return "true".equalsIgnoreCase(primitive.getAsString());
    }

    public static JsonObject optObject(JsonObject object, String... names) {
        JsonElement value = first(object, names);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    public static JsonArray optArray(JsonObject object, String... names) {
        JsonElement value = first(object, names);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    /**
     * The strings of the named array member; empty when it is missing.
     */
    public static List<String> optStrings(JsonObject object, String... names) {
        List<String> result = new ArrayList<>();
        JsonArray array = optArray(object, names);
        if (array != null) {
            for (JsonElement element : array) {
                // Primitives are taken as text; object elements contribute their first name or
                // title member, and JSON nulls, arrays and nameless objects are skipped.
                if (element != null && element.isJsonPrimitive()) {
                    result.add(element.getAsString());
                } else if (element != null && element.isJsonObject()) {
                    String name = optString(element.getAsJsonObject(), null, "Name", "name", "Title", "title");
                    if (name != null) {
                        result.add(name);
                    }
                }
            }
        }
        return result;
    }

    private static JsonElement first(JsonObject object, String... names) {
        if (object == null || names == null) {
            return null;
        }
        for (String name : names) {
            if (name == null) {
                continue;
            }
            JsonElement value = object.get(name);
            // A member that is present but JSON null is passed over, so {"Name":null,"name":"x"}
            // asked for "Name" then "name" gives "x".
            if (value != null && !value.isJsonNull()) {
                return value;
            }
        }
        return null;
    }
}
