package update;

import android.util.Pair;

import java.util.LinkedHashMap;

/**
 * The fields an account update sends: by view id, the service's name of the field and its value.
 */
public class UpdateData {
    /**
     * Insertion order is kept and UpdateFieldList follows it; putting an id again replaces its
     * value but keeps its place.
     */
    public final LinkedHashMap<Integer, Pair<String, String>> fields = new LinkedHashMap<>();

    public boolean hasField(int id) {
        return fields.containsKey(id);
    }
}
